/*
 * Pairs a person reference with a function reference, both read as JSON strings.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class PersonJson @JsonCreator constructor(
    @JsonProperty("idref") val idRef: String,
    @JsonProperty("functionidref") val functionIdRef: String
)
