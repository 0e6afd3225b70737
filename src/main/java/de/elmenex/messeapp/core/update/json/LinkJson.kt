/*
 * Holds one link of a job offer, read from the short keys "ty", "u" and "t".
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * This class has no ignoreUnknown, so any other key fails unless the mapper allows unknown
 * properties.
 */
data class LinkJson @JsonCreator constructor(
    @param:JsonProperty("ty") val type: String?,
    @param:JsonProperty("u") val target: String?,
    @param:JsonProperty("t") val title: String?
)
