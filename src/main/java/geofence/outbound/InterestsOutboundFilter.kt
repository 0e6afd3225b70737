/*
 * Decides whether an outbound geofence message may reach the current user by comparing the
 * profile's interests with the selector's allowed and denied interests, as one rule that
 * OutboundFilter combines. A missing profile falls back to the filter's default. Otherwise an
 * allowed match passes, a denied match rejects, and anything else uses the default. Only
 * rejections are stored in the local log, tagged Interests with a timestamp.
 */
package geofence.outbound

import app.di2.DateSource
import app.statelog.LocalDataSource
import de.elmenex.messeapp.core.solrarix.geofencing.domain.model.Selector
import geofencing2.GeofenceMessage
import javax.inject.Inject
import match.backend.UserProfileStore

class InterestsOutboundFilter @Inject constructor(
    private val userProfileHelper: UserProfileStore,
    private val stateMachineLogService: LocalDataSource,
    private val dateProvider: DateSource,
) : OutboundFilter.OutboundRule {

    override suspend fun validate(geofenceId: String, templateId: String, selector: Selector?): Boolean {
        // Without a selector or interests filter the rule passes.
        val interestsFilter = selector?.interestsFilter ?: return true

        val allowedInterests = interestsFilter.allow ?: emptyList()
        val deniedInterests = interestsFilter.deny ?: emptyList()
        val userProfile = userProfileHelper.loadUserProfile()

        if (userProfile == null) {
            // we handle filter that use possibly unknown user data the same as filters which return
            // no match
            if (interestsFilter.filterDefaultBoolean) {
                return true
            } else {
                logDecision(geofenceId, templateId, "Filter default is deny")
                return false
            }
        }
        val userInterests = userProfile.interests
        // Matching checks exact membership of whole entries and uses no wildcards. Allow is
        // checked first, so a user with interests A and B passes when A is allowed, even if B is
        // denied.
        if (allowedInterests.any { userInterests.contains(it) }) {
            return true
        } else if (deniedInterests.any { userInterests.contains(it) }) {
            logDecision(
                geofenceId,
                templateId,
                "User interest is in list of denied interests.\n" +
                        " • User interests: ${userInterests.joinToString()} \n" +
                        " • Denied interests: ${deniedInterests.joinToString()}"
            )
            return false
        }

        // No allowed or denied interest matched.
        if (interestsFilter.filterDefaultBoolean) {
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
                "Interests",
                message,
                dateProvider.generate()
            )
        )
    }
}
