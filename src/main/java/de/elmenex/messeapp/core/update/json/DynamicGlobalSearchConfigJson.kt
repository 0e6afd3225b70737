/*
 * Maps a JSON object's "order" array to a list that keeps the array's element order, and skips any
 * other keys.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class DynamicGlobalSearchConfigJson @JsonCreator constructor(
    @JsonProperty("order") val order: List<DynamicGlobalSearchConfigTypeJson>
)
