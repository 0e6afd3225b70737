/*
 * Jackson-bound answer that holds an optional option id and an optional value.
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Reading skips unknown JSON keys, and writing leaves out whichever of the two fields is null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class UserAnswerJson @JsonCreator constructor(
	@JsonProperty("optionId")
	val optionId: String?,
	@JsonProperty("value")
	val value: String?
)
