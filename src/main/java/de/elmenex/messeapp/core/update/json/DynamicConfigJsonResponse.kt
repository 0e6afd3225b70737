/*
 * Jackson unwraps the top-level response, whose config key must be present because the property is
 * non-null; other keys are ignored.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class DynamicConfigJsonResponse @JsonCreator constructor(
    @JsonProperty("config") val config: DynamicConfigJson
)
