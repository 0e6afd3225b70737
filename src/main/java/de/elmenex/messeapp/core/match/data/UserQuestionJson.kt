/*
 * Maps one question from a JSON payload onto the app model: Jackson builds it through the
 * annotated constructor, and toUserQuestion copies its scalar fields into an OrderedInterest. Both
 * the topic and the nested answer options are carried in the JSON but not passed on to the model.
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import model.OrderedInterest

/**
 * Unknown JSON properties are skipped rather than failing deserialization, and NON_NULL leaves a
 * null answerOptions out when this object is serialized.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class UserQuestionJson @JsonCreator constructor(
    @param:JsonProperty("id")
    val id: String,
    @param:JsonProperty("topic")
    val topic: String,
    @param:JsonProperty("orderNumber")
    val orderNumber: Int,
    @param:JsonProperty("text")
    val text: String,
    @param:JsonProperty("allowUserDefinedAnswerOption")
    val allowUserDefinedAnswerOption: Boolean,
    @param:JsonProperty("minAnswerCount")
    val minAnswerCount: Int,
    @param:JsonProperty("maxAnswerCount")
    val maxAnswerCount: Int,
    @param:JsonProperty("answerOptions")
    val answerOptions: List<UserAnswerOptionJson>?
) {
    /**
     * The OrderedInterest is filled through its setters, so the result has no topic and no answer
     * options, whatever this object holds.
     */
    fun toUserQuestion(): OrderedInterest {
        return OrderedInterest().apply {
            this.setId(this@UserQuestionJson.id)
            this.setOrderNumber(this@UserQuestionJson.orderNumber)
            this.setText(this@UserQuestionJson.text)
            this.setAllowUserDefinedAnswerOption(this@UserQuestionJson.allowUserDefinedAnswerOption)
            this.setMinAnswerCount(this@UserQuestionJson.minAnswerCount)
            this.setMaxAnswerCount(this@UserQuestionJson.maxAnswerCount)
        }
    }
}
