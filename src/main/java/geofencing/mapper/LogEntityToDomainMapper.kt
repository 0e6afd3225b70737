/*
 * Turns a stored GeofenceMessage back into the GeofenceLogEntry variant named by its transition
 * state, reading geofence id, template id and filter kind from title, subtitle and details as
 * LogEntryMapper writes them.
 */
package geofencing.mapper

import app.category3.GeofenceMessage
import geofencing2.GeofenceMessage as GeofenceLogEntry
import javax.inject.Inject

class LogEntityToDomainMapper @Inject constructor() {
    fun toDomain(logEntry: GeofenceMessage): GeofenceLogEntry? {
        return when (logEntry.getState()) {
            GeofenceMessage.TransitionType.INBOUND -> GeofenceLogEntry.Inbound(
                logEntry.message,
                logEntry.dateTime
            )

            GeofenceMessage.TransitionType.OUTBOUND -> {
                // Outbound entries need title, subtitle and details; if any of them is null the
                // whole entry is dropped and null is returned.
                val geofenceId = logEntry.title ?: return null
                val templateId = logEntry.subtitle ?: return null
                val filterKind = logEntry.details ?: return null
                GeofenceLogEntry.Outbound(
                    geofenceId,
                    templateId,
                    filterKind,
                    logEntry.message,
                    logEntry.dateTime
                )
            }

            GeofenceMessage.TransitionType.RELEVANCE -> {
                // Relevance entries need only the geofence id in the title.
                val geofenceId = logEntry.title ?: return null
                GeofenceLogEntry.Relevance(
                    geofenceId,
                    logEntry.message,
                    logEntry.dateTime
                )
            }

            // An invalid state never maps to a domain entry.
            GeofenceMessage.TransitionType.INVALID -> null
        }
    }
}
