/*
 * Top-level JSON wrapper pairing a topic with its question list; unknown properties are ignored,
 * and questions is nullable.
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class UserQuestionResponse @JsonCreator constructor(
    @param:JsonProperty("topic")
    val topic: String,
    @param:JsonProperty("questions")
    val questions: List<UserQuestionJson>?
)
