/*
 * Describes one entry of a navigation file group, with a numeric version and size.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * All five keys map to non-null Kotlin types, and unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class NavigationFileJson @JsonCreator constructor(
    @JsonProperty("id") val id: String,
    @JsonProperty("filename") val filename: String,
    @JsonProperty("url") val url: String,
    @JsonProperty("version") val version: Long,
    @JsonProperty("size") val size: Long
)
