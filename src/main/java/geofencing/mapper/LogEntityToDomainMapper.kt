package geofencing.mapper

import androidx.compose.runtime.internal.StabilityInferred
import entity.GeofenceMessage
import log.GeofenceLogEntry
import javax.inject.Inject

@StabilityInferred(parameters = 1)
class LogEntityToDomainMapper @Inject constructor() {
    /**
     * Returns null for INVALID entries and when an id that the transition kind needs is missing.
     */
    fun toDomain(logEntry: GeofenceMessage): GeofenceLogEntry? {
        return when (logEntry.transitionType) {
            GeofenceMessage.TransitionType.INBOUND -> GeofenceLogEntry.Inbound(
                logEntry.requireMessage(),
                logEntry.requireDateTime()
            )

            // Outbound needs geofence id, template id and filter kind; if any one is missing, the
            // whole entry is dropped.
            GeofenceMessage.TransitionType.OUTBOUND -> {
                val geofenceId = logEntry.geofenceId ?: return null
                val templateId = logEntry.templateId ?: return null
                val filterKind = logEntry.filterKind ?: return null
                GeofenceLogEntry.Outbound(
                    geofenceId,
                    templateId,
                    filterKind,
                    logEntry.requireMessage(),
                    logEntry.requireDateTime()
                )
            }

            // Relevance needs only the geofence id.
            GeofenceMessage.TransitionType.RELEVANCE -> {
                val geofenceId = logEntry.geofenceId ?: return null
                GeofenceLogEntry.Relevance(
                    geofenceId,
                    logEntry.requireMessage(),
                    logEntry.requireDateTime()
                )
            }

            GeofenceMessage.TransitionType.INVALID -> null
        }
    }
}
