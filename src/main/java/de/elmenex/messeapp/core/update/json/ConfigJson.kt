/*
 * Jackson reads defaultEntry and defaultExit from JSON into nullable strings; unknown keys are
 * skipped, and an absent key becomes null.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ConfigJson @JsonCreator constructor(
    @JsonProperty("defaultEntry") val defaultEntry: String?,
    @JsonProperty("defaultExit") val defaultExit: String?
)
