/*
 * Groups timestamps, count, limit, interval and used template IDs into one parameter set.
 */
package debug.geofence

data class InboundParams(
    val lastSentTimestamp: String,
    val latestUpdatedAtTime: String,
    val count: Int,
    val limit: Int,
    val interval: Int,
    val usedTemplateIds: List<String>,
)
