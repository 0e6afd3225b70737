/*
 * Models three kinds of geofence message, each with text and a date; only Relevance and Outbound
 * name a geofence, and only Outbound also carries a template id and a filter kind.
 */
package geofencing2

import java.util.Date

sealed class GeofenceMessage {
    abstract val message: String
    abstract val date: Date

    data class Relevance(
        val geofenceId: String,
        override val message: String,
        override val date: Date,
    ) : GeofenceMessage()

    data class Outbound(
        val geofenceId: String,
        val templateId: String,
        val filterKind: String,
        override val message: String,
        override val date: Date,
    ) : GeofenceMessage()

    data class Inbound(
        override val message: String,
        override val date: Date,
    ) : GeofenceMessage()
}
