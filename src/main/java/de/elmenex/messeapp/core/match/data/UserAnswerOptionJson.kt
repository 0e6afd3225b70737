/*
 * Reads a question's answer option from JSON and converts it into the QuestionOption model, with
 * the JSON key feUserDefined mapped onto userDefined.
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import model.QuestionOption

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class UserAnswerOptionJson @JsonCreator constructor(
	@JsonProperty("id")
	val id: String,
	@JsonProperty("value")
	val value: String,
	@JsonProperty("orderNumber")
	val orderNumber: Int,
	@JsonProperty("feUserDefined")
	val userDefined: Boolean
) {
	/**
	 * Builds a fresh QuestionOption and copies all four fields into it through its setters, so
	 * each call returns a separate object.
	 */
	fun toUserAnswerOption(): QuestionOption {
		val questionOption = QuestionOption()
		questionOption.id = id
		questionOption.value = value
		questionOption.orderNumber = orderNumber
		questionOption.isUserDefined = userDefined
		return questionOption
	}
}
