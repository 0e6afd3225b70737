/*
 * Immutable value with an optional description and related ids and links; every field defaults to
 * null or empty.
 */
package app.entitytype

import dordator.RealmLink

data class PoiDomainDto(
    val description: String? = null,
    val organizationIds: List<String> = emptyList(),
    val eventIds: List<String> = emptyList(),
    val eventDateIds: List<String> = emptyList(),
    val links: List<RealmLink> = emptyList(),
)
