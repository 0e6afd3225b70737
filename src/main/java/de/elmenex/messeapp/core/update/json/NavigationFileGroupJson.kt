/*
 * Groups file entries under the string read from the baseUrl key.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The key baseUrl maps to the property spelled baseurl.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class NavigationFileGroupJson @JsonCreator constructor(
    @JsonProperty("baseUrl") val baseurl: String,
    @JsonProperty("files") val files: ArrayList<NavigationFileJson>
)
