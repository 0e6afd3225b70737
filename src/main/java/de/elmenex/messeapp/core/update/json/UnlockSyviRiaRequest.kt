/*
 * Carries one non-null content string as JSON under the key content, and any other keys are
 * ignored when it is read.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class UnlockSyviRiaRequest @JsonCreator constructor(
    @JsonProperty("content") val content: String,
)
