/*
 * Shows the part-of-organization dialog, passing an action that posts a failed request event and
 * finishes the activity.
 */
package match.backend

import app.res.ResourceIds

internal suspend fun showOrgaConnection(
    targetUserId: String,
) {
    BackendHelper.showDialogOnMainThread(
        ResourceIds.partOfOrganizationTitle,
        ResourceIds.partOfOrganizationText,
        PostRequestAndFinishAction(targetUserId)
    )
}
