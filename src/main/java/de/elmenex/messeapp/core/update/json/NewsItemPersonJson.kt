/*
 * Ties a news item to a person id and to that person's function id.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class NewsItemPersonJson @JsonCreator constructor(
        @JsonProperty("r") val idRef: String,
        @JsonProperty("fr") val functionIdRef: String
)
