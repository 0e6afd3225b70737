/*
 * Builds a new GeofenceMessage storage entity from a GeofenceLogEntry, giving it a freshly
 * generated id and recording the variant as a transition state. Variant fields go into title,
 * subtitle and details, which LogEntityToDomainMapper reads back.
 */
package geofencing.mapper

import app.category3.GeofenceMessage
import app.di2.StringGeneratorSource
import geofencing2.GeofenceMessage as GeofenceLogEntry
import javax.inject.Inject

internal class LogEntryMapper @Inject constructor(
    private val uuidProvider: StringGeneratorSource
) {
    fun toEntity(logEntry: GeofenceLogEntry): GeofenceMessage {
        val entry = GeofenceMessage()
        // A new id is generated on every call, so mapping the same log entry twice gives two
        // distinct records.
        entry.realmId = uuidProvider.generate()
        entry.message = logEntry.message
        entry.dateTime = logEntry.date

        when (logEntry) {
            is GeofenceLogEntry.Inbound -> {
                entry.setState(GeofenceMessage.TransitionType.INBOUND)
            }
            is GeofenceLogEntry.Outbound -> {
                entry.setState(GeofenceMessage.TransitionType.OUTBOUND)
                // Template id and filter kind are copied only for outbound
                // transitions.
                entry.title = logEntry.geofenceId
                entry.subtitle = logEntry.templateId
                entry.details = logEntry.filterKind
            }
            is GeofenceLogEntry.Relevance -> {
                entry.setState(GeofenceMessage.TransitionType.RELEVANCE)
                // Relevance entries set only the title; subtitle and details are not assigned
                // here.
                entry.title = logEntry.geofenceId
            }
        }

        return entry;
    }
}
