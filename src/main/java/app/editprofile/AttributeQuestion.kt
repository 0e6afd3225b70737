package app.editprofile

import model.QuestionOption

/**
 * A user question as shown on the attributes page: its visible answer options in order, how many
 * answers are required and allowed (0 = no upper limit), and whether the user may type an answer.
 */
data class AttributeQuestion(
    val id: String,
    val title: String,
    val options: List<QuestionOption>,
    val requiredAnswerCount: Int,
    val maxAnswerCount: Int,
    val isCustom: Boolean,
)
