/*
 * Holds one file entry with its id, filename and a numeric version, read by Jackson; unlike the
 * content classes, none of the three fields is nullable.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class TopicSwitcherFilesJson @JsonCreator constructor(
        @JsonProperty("id") val id: String,
        @JsonProperty("filename") val filename: String,
        @JsonProperty("version") val version: Long
)
