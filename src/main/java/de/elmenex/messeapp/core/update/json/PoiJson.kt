/*
 * Holds one decoded point of interest: an icon string plus optional localized details.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Extra JSON fields are ignored; localized may be null, icon may not.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PoiJson @JsonCreator constructor(
    @JsonProperty("icon") val icon: String,
    @JsonProperty("localized") val localized: LocalizedPoiBlockJson?
)
