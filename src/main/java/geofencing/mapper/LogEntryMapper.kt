package geofencing.mapper

import androidx.compose.runtime.internal.StabilityInferred
import entity.GeofenceMessage
import app.di2.StringGeneratorSource
import log.GeofenceLogEntry
import javax.inject.Inject

@StabilityInferred(parameters = 0)
internal class LogEntryMapper @Inject constructor(
    private val uuidProvider: StringGeneratorSource
) {
    /**
     * Each call generates a new realmId, so mapping the same log entry twice gives two entities
     * with different ids.
     */
    fun toEntity(logEntry: GeofenceLogEntry): GeofenceMessage {
        val entry = GeofenceMessage()
        entry.realmId = uuidProvider.generate()
        entry.message = logEntry.message
        entry.dateTime = logEntry.date

        when (logEntry) {
            is GeofenceLogEntry.Inbound -> {
                entry.transitionType = GeofenceMessage.TransitionType.INBOUND
            }
            is GeofenceLogEntry.Outbound -> {
                entry.transitionType = GeofenceMessage.TransitionType.OUTBOUND
                // Geofence id, template id and filter kind are copied only for outbound
                // transitions.
                entry.geofenceId = logEntry.geofenceId
                entry.templateId = logEntry.templateId
                entry.filterKind = logEntry.filterKind
            }
            is GeofenceLogEntry.Relevance -> {
                entry.transitionType = GeofenceMessage.TransitionType.RELEVANCE
            }
        }

        return entry;
    }
}
