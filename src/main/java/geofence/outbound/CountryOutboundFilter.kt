/*
 * Decides whether an outbound geofence message may go out, based on the country code in the user's
 * profile checked against the selector's allow and deny lists. Without a countries filter it
 * passes. Without a profile it falls back to the filter's default. Otherwise an allowed code
 * passes, a denied code fails, and a code on neither list takes the default. Each rejection is
 * stored as a GeofenceMessage.Outbound tagged "Country".
 */
package geofence.outbound

import app.di2.DateSource
import app.statelog.LocalDataSource
import de.elmenex.messeapp.core.solrarix.geofencing.domain.model.Selector
import geofencing2.GeofenceMessage
import javax.inject.Inject
import match.backend.UserProfileStore

/**
 * Country Outbound Filter
 * Validates not by country of IP, but by country in user profile
 */
class CountryOutboundFilter @Inject constructor(
    private val userProfileHelper: UserProfileStore,
    private val stateMachineLogService: LocalDataSource,
    private val dateProvider: DateSource
) : OutboundFilter.OutboundRule {

    override suspend fun validate(geofenceId: String, templateId: String, filter: Selector?): Boolean {

        // Check if user country is on allowed or denied list
        val countriesFilter = filter?.countriesFilter ?: return true
        // A missing list counts as empty, so it never matches.
        val allowed = countriesFilter.allow ?: emptyList()
        val denied = countriesFilter.deny ?: emptyList()

        val userProfile = userProfileHelper.loadUserProfile()
        if (userProfile == null) {
            // Use default if we don't know the user country
            val isValid = countriesFilter.filterDefaultBoolean
            if (!isValid) {
                logCountryDenial(geofenceId, templateId, "Filter default is deny")
            }
            return isValid
        }

        val userCountryCode = userProfile.countryCode

        return when {
            // Allow is checked first, so a code on both lists passes. Matching is exact string
            // equality, so case must agree.
            allowed.any { it == userCountryCode } -> true
            denied.any { it == userCountryCode } -> {
                logCountryDenial(
                    geofenceId, templateId, ("User country is in list of denied countries." +
                            "\n • User country: $userCountryCode" +
                            " \n • Denied countries: ${denied.joinToString()}")
                )
                false
            }
            else -> {
                // Country is in neither list, so use the default
                val isValid = countriesFilter.filterDefaultBoolean
                if (!isValid) {
                    logCountryDenial(geofenceId, templateId, "Filter default is deny")
                }
                // This return leaves validate directly, with the same value the when would yield.
                return isValid
            }
        }
    }

    /**
     * Stamps the entry with a fresh reading from dateProvider at the time of logging.
     */
    private suspend fun logCountryDenial(geofenceId: String, templateId: String, message: String) {
        stateMachineLogService.store(
            GeofenceMessage.Outbound(
                geofenceId = geofenceId,
                templateId = templateId,
                filterKind = "Country",
                message = message,
                date = dateProvider.generate()
            )
        )
    }
}
