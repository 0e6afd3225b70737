/*
 * Jackson builds a category reference from the JSON keys idref and direct; a missing idref fails
 * construction, while direct may be null.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class CategoryRefJson @JsonCreator constructor(
    @JsonProperty("idref") val idRef: String,
    @JsonProperty("direct") val direct: Boolean?
)
