/*
 * Reads one permission screen config from JSON: a required type and two optional links, both
 * parsed by the same link class.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Either link may be absent or null. The type must be present and convertible, or construction
 * fails.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DynamicPermissionScreensConfigJson @JsonCreator constructor(
    @JsonProperty("type") val type: DynamicPermissionScreensConfigType,
    @JsonProperty("privacyLink") val privacyLink: DynamicPermissionScreenLinkConfigJson?,
    @JsonProperty("moreInfoLink") val moreInfoLink: DynamicPermissionScreenLinkConfigJson?,
)
