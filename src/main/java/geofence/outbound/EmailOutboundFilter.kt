/*
 * Decides whether an outbound geofence message may reach the current user, using the selector's
 * email allow and deny lists, as one rule that OutboundFilter combines with others. The user's
 * email comes from the profile store. Allow entries are checked first, then deny entries, then the
 * filter's default. Only rejections are written to the local log, tagged Email with a timestamp.
 */
package geofence.outbound

import app.di2.DateSource
import app.statelog.LocalDataSource
import de.elmenex.messeapp.core.solrarix.geofencing.domain.model.Selector
import geofencing2.GeofenceMessage
import javax.inject.Inject
import match.backend.UserProfileStore

class EmailOutboundFilter @Inject constructor(
    private val stateMachineLogService: LocalDataSource,
    private val userProfileHelper: UserProfileStore,
    private val dateProvider: DateSource,
) : OutboundFilter.OutboundRule {

    override suspend fun validate(geofenceId: String, templateId: String, selector: Selector?): Boolean {
        // A missing selector or email filter places no restriction.
        val emailsFilter = selector?.emailsFilter ?: return true

        val allowedEmails = emailsFilter.allow ?: emptyList()
        val deniedEmails = emailsFilter.deny ?: emptyList()
        val userEmail = userProfileHelper.loadUserProfile()?.email
        if (userEmail == null) {
            // we handle filter that use possibly unknown user data the same as filters which return
            // no match
            if (emailsFilter.filterDefaultBoolean) {
                return true
            } else {
                logDecision(geofenceId, templateId, "Filter default is deny")
                return false
            }
        } else if (allowedEmails.any { if (it.endsWith("*")) userEmail.contains(it.removeSuffix("*")) else userEmail == it }) {
            return true
        } else if (deniedEmails.any { if (it.endsWith("*")) userEmail.contains(it.removeSuffix("*")) else userEmail == it }) {
            logDecision(
                geofenceId,
                templateId,
                "User email is in list of denied emails.\n" +
                        " • User email: $userEmail \n" +
                        " • Denied emails: ${deniedEmails.joinToString()}"
            )
            return false
        }

        // No entry matched, so the default decides, just as it does for an unknown email.
        if (emailsFilter.filterDefaultBoolean) {
            return true
        } else {
            logDecision(geofenceId, templateId, "Filter default is deny")
            return false
        }
    }

    private suspend fun logDecision(geofenceId: String, templateId: String, message: String) {
        stateMachineLogService.store(
            GeofenceMessage.Outbound(
                geofenceId,
                templateId,
                "Email",
                message,
                dateProvider.generate()
            )
        )
    }
}
