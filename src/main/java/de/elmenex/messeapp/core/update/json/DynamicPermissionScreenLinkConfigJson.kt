/*
 * Carries one link as two strings read from JSON, actionType and actionParam, and ignores any
 * other keys.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A missing or null key makes construction fail, because neither parameter accepts null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DynamicPermissionScreenLinkConfigJson @JsonCreator constructor(
    @JsonProperty("actionType") val actionType: String,
    @JsonProperty("actionParam") val actionParam: String
)
