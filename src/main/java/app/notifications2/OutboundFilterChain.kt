/*
 * Decides whether a notification template may be sent for a geofence, and returns success only
 * when it passes. send needs a selector. It then checks whether the template id is already in the
 * stored set of used template ids, logging an Outbound message and rejecting on a hit. Otherwise
 * it hands the selector and six rules to the injected OutboundFilter to validate. A null selector
 * and every rejection both give UiError.UnknownError.
 */
package app.notifications2

import app.di2.DateSource
import app.model2.NotificationTemplateDomainDto
import app.model2.Result
import app.model2.UiError
import app.model2.failure
import app.model2.success
import app.statelog.LocalDataSource
import de.elmenex.messeapp.core.solrarix.geofencing.domain.model.Selector
import de.elmenex.messeapp.core.tools.KeyValueStore
import geofence.outbound.AllowedTimeOutboundFilter
import geofence.outbound.CountryOutboundFilter
import geofence.outbound.EmailOutboundFilter
import geofence.outbound.InterestsOutboundFilter
import geofence.outbound.OutboundFilter
import geofence.outbound.QuestionOutboundFilter
import geofence.outbound.TicketOutboundFilter
import geofencing2.GeofenceMessage
import javax.inject.Inject

open class OutboundFilterChain @Inject constructor(
    private val outboundFilter: OutboundFilter,
    private val emailOutboundFilter: EmailOutboundFilter,
    private val countryOutboundFilter: CountryOutboundFilter,
    private val ticketOutboundFilter: TicketOutboundFilter,
    private val interestsOutboundFilter: InterestsOutboundFilter,
    private val questionOutboundFilter: QuestionOutboundFilter,
    private val allowedTimeOutboundFilter: AllowedTimeOutboundFilter,
    private val stateMachineLogService: LocalDataSource,
    private val keyValueStorage: KeyValueStore,
    private val dateProvider: DateSource,
) : RequestSender {

    /**
     * A new list is built on each call, and outboundFilter.validate receives the rules in this
     * order.
     */
    private fun outboundFilters(): List<OutboundFilter.OutboundRule> {
        return listOf(
            emailOutboundFilter,
            countryOutboundFilter,
            ticketOutboundFilter,
            interestsOutboundFilter,
            questionOutboundFilter,
            allowedTimeOutboundFilter,
        )
    }

    override suspend fun send(geofenceId: String, template: NotificationTemplateDomainDto): Result<UiError, Unit> {
        var result: Result<UiError, Unit> = failure(UiError.UnknownError)
        // A template without a selector cannot be validated, so it fails before the stored ids are
        // read.
        val selector = template.selector ?: return failure(UiError.UnknownError)
        val outboundFilters = outboundFilters()
        val isValidated = isValidOutboundFilterAndPreviousNotificationHidden(
            geofenceId,
            template.id,
            selector,
            outboundFilters
        )
        // A false from either check maps to the same UnknownError, so callers cannot tell an
        // already shown template from a rule rejection.
        result = if (isValidated) success(Unit) else failure(UiError.UnknownError)
        return result
    }

    private suspend fun isNotificationAlreadyShown(geofenceId: String, templateId: String): Boolean {
        // emptySet is the fallback passed for the stored ids, and the lookup is an exact match on
        // the template id.
        if (keyValueStorage.getValue(KeyValueStore.StoreKey.USED_NOTIFICATION_TEMPLATE_IDS, emptySet<String>()).contains(templateId)) {
            // Only the already-shown case writes a log entry in this class, stamped with the
            // injected DateSource's generated date.
            stateMachineLogService.store(
                GeofenceMessage.Outbound(
                    geofenceId = geofenceId,
                    templateId = templateId,
                    filterKind = "Actually Inbound",
                    message = "Notification was already shown",
                    date = dateProvider.generate(),
                )
            )
            return true
        }
        return false
    }

    private suspend fun isValidOutboundFilterAndPreviousNotificationHidden(
        geofenceId: String,
        subscriptionId: String,
        selector: Selector,
        outboundFilters: List<OutboundFilter.OutboundRule>
    ): Boolean {
        // Checked first so that a repeated template is rejected without running any outbound rule;
        // subscriptionId here is template.id from send.
        if (isNotificationAlreadyShown(geofenceId, subscriptionId)) {
            return false
        }

        // The Boolean from the outer outboundFilter, given the rule list, is the final verdict
        // that send turns into a Result.
        return outboundFilter.validate(geofenceId, subscriptionId, selector, outboundFilters)
    }

}
