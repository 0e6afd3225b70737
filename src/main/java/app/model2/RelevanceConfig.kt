/*
 * Bundles an optional geofence name, a double sort value, relevance components and one template.
 */
package app.model2

data class RelevanceConfig(
    val geofenceName: String?,
    val sortValue: Double,
    val relevanceComponents: List<RelevanceComponent>,
    val template: NotificationTemplateDomainDto
)
