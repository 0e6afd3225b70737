/*
 * Decides whether an outbound geofence message may pass by comparing the user's tickets with the
 * selector's allow and deny lists. When neither list decides, it falls back to the filter's
 * default boolean. Every path that returns false first stores a "Ticket" outbound log entry with a
 * generated timestamp.
 */
package geofence.outbound

import app.di2.DateSource
import app.geofence3.TemplateIdReader
import app.statelog.LocalDataSource
import de.elmenex.messeapp.core.solrarix.geofencing.domain.model.Selector
import geofencing2.GeofenceMessage
import javax.inject.Inject

class TicketOutboundFilter @Inject constructor(
    private val stateMachineLogService: LocalDataSource,
    private val getTicketGrades: TemplateIdReader,
    private val dateProvider: DateSource,
) : OutboundFilter.OutboundRule {
    private suspend fun logValidation(geofenceId: String, templateId: String, message: String) {
        stateMachineLogService.store(
            GeofenceMessage.Outbound(
                geofenceId,
                templateId,
                "Ticket",
                message,
                dateProvider.generate()
            )
        )
    }

    override suspend fun validate(geofenceId: String, templateId: String, selector: Selector?): Boolean {
        // A missing ticket filter means no restriction. Null allow or deny lists are treated as
        // empty.
        val filter = selector?.ticketsFilter ?: return true
        val allowList = filter.allow.orEmpty()
        val denyList = filter.deny.orEmpty()

        val userTickets = getTicketGrades.loadTemplateIds()
        // With no tickets, neither list is consulted and the default alone decides.
        if (userTickets.isEmpty()) {
            if (!filter.filterDefaultBoolean) {
                logValidation(geofenceId, templateId, "Filter default is deny")
            }
            return filter.filterDefaultBoolean
        }

        // An allowed ticket wins over any denied one
        if (allowList.any { ticketId -> userTickets.contains(ticketId) }) return true

        // The checks run in a fixed order: allow, then deny, then default. For example, tickets
        // [A, B] with allow [B] and deny [A] return true.
        if (denyList.any { ticketId -> userTickets.contains(ticketId) }) {
            logValidation(
                geofenceId,
                templateId,
                "User tickets are in list of denied tickets.\n • User tickets: ${userTickets.joinToString()}\n • Denied tickets: ${denyList.joinToString()}"
            )
            return false
        }

        // Tickets that match neither list fall back to the default. The result is logged only when
        // that default denies.
        if (!filter.filterDefaultBoolean) {
            logValidation(geofenceId, templateId, "Filter default is deny")
        }
        return filter.filterDefaultBoolean
    }
}
