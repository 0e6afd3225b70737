/*
 * Renders the attribute questions of the profile editor as a scrollable list, one cell per
 * question, followed by a bottom spacer. Each cell shows a numbered, uppercased title with a
 * required marker. Below it, option rows are grouped in a bordered block, and custom questions add
 * one free-text row at the end. Corner shapes are chosen per row so the rows join into a single
 * rounded block. The composables keep no selection state: every tap or edit is sent out as a
 * ProfileEditEvent, and the updated selections come back in as parameters.
 */
package profile.attributes

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.elmenex.messeapp.core.match.data.UserAnswer
import app.editprofile.ProfileEditEvent
import app.editprofile.ProfilePageType
import app.editprofile.EditUserProfileScrollToTrigger
import app.editprofile.AttributeQuestion
import de.elmenex.di.R
import app.ui.input.CustomSelectableItem
import app.ui.input.PickValueLabel
import app.ui.input.SelectableItem
import kotlin.math.min

/**
 * The list item index equals the question's position in questions, because each question is one
 * item starting at 0 and the spacer comes after all of them.
 */
@Composable
fun EditUserProfileAttributesContent(
    modifier: Modifier = Modifier,
    selectedAttributeIds: List<String>,
    selectedCustomAttributes: List<UserAnswer>,
    allCustomAttributes: List<UserAnswer>,
    questions: List<AttributeQuestion>,
    errorIndices: List<Int>?,
    scrollTo: EditUserProfileScrollToTrigger?,
    onUpdated: (ProfileEditEvent.CustomAttributeUpdated) -> Unit,
    onClickAnswerOption: (ProfileEditEvent.AttributeClicked) -> Unit,
    onClearText: (ProfileEditEvent.CustomAttributeClearText) -> Unit,
    consumeScrollTrigger: (ProfileEditEvent.ConsumeScrollTrigger) -> Unit,
) {
    val focusManager = LocalFocusManager.current
    val lazyListState = rememberLazyListState()
    // Keyed on scrollTo, so the effect restarts whenever a new trigger object arrives, and a
    // running scroll for an older trigger is cancelled.
    LaunchedEffect(scrollTo) {
        // A null trigger or one aimed at another page does nothing and leaves the trigger
        // unconsumed.
        val trigger = scrollTo ?: return@LaunchedEffect
        if (trigger.pageType !is ProfilePageType.Attributes) return@LaunchedEffect
        lazyListState.animateScrollToItem(trigger.targetIndex)
        // Consumption is sent only after the animated scroll returns, so a cancelled scroll never
        // reports its trigger as consumed.
        consumeScrollTrigger(ProfileEditEvent.ConsumeScrollTrigger(trigger.pageType))
    }
    LazyColumn(
        modifier = modifier
            .wrapContentSize()
            .pointerInput(Unit) { detectTapGestures { focusManager.clearFocus() } }
            .padding(horizontal = 16.dp, vertical = 0.dp),
        state = lazyListState
    ) {
        questions.forEachIndexed { index, question ->
            item {
                EditUserProfileAttributesCell(
                    selectedAttributeIds = selectedAttributeIds,
                    selectedCustomAttributes = selectedCustomAttributes,
                    allCustomAttributes = allCustomAttributes,
                    question = question,
                    hasError = errorIndices != null && errorIndices.contains(index),
                    index = index + 1,
                    onUpdated = onUpdated,
                    onClickAnswerOption = onClickAnswerOption,
                    onClearText = onClearText
                )
            }
        }
        // This extra item makes the list size questions.size + 1.
        item {
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}

@Composable
private fun EditUserProfileAttributesCell(
    selectedAttributeIds: List<String>,
    selectedCustomAttributes: List<UserAnswer>,
    allCustomAttributes: List<UserAnswer>,
    question: AttributeQuestion,
    hasError: Boolean,
    index: Int,
    onUpdated: (ProfileEditEvent.CustomAttributeUpdated) -> Unit,
    onClickAnswerOption: (ProfileEditEvent.AttributeClicked) -> Unit,
    onClearText: (ProfileEditEvent.CustomAttributeClearText) -> Unit
) {
    // When there is no error the border is drawn fully transparent, so it is invisible.
    val attributeColor = if (hasError) {
        MaterialTheme.colors.error
    } else {
        Color.Transparent
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(24.dp))

        val upperCaseTitle = question.title.uppercase()
        // Capped at the option count: a required count of 3 with 2 options gives 2. A custom
        // question with no options gets 0 and therefore no asterisk.
        val requiredAnswerCount = min(question.requiredAnswerCount, question.options.size)

        // An asterisk marks any required count of at least 1. The count hint is added only above
        // 1; for example, 2 gives "*" plus a space and the hint text.
        val requiredIndicator = if (requiredAnswerCount > 0) "*" else ""
        val selectMaxAnswersSuffix = if (requiredAnswerCount > 1) {
            " " + stringResource(R.string.answer_count_hint, requiredAnswerCount)
        } else {
            ""
        }

        PickValueLabel(
            prefix = "$index. ",
            symbol = requiredIndicator + selectMaxAnswersSuffix,
            label = upperCaseTitle,
            isError = hasError,
        )

        // List Section that is common between default and custom questions
        Column(
            modifier = Modifier.border(1.dp, attributeColor, shape = MaterialTheme.shapes.medium),
            verticalArrangement = Arrangement.Top
        ) {
            // This index is the option's position and shadows the cell's 1-based index parameter.
            question.options.forEachIndexed { index, option ->

                // the custom input below the options counts as one more row
                val lastIndex = if (question.isCustom) {
                    // With 3 options on a custom question, lastIndex is 3, so no option row
                    // matches it and the bottom rounding goes to the custom row instead.
                    question.options.lastIndex + 1
                } else {
                    question.options.lastIndex
                }
                // Branches are tried in order. A lone non-custom option is fully rounded.
                // Otherwise the first row rounds only its top, because index 0 wins even when it
                // is also lastIndex. The row at lastIndex rounds only its bottom.
                val corners = when {
                    question.options.size == 1 && question.isCustom == false -> MaterialTheme.shapes.medium
                    index == 0 -> MaterialTheme.shapes.medium.copy(
                        bottomEnd = CornerSize(0.dp),
                        bottomStart = CornerSize(0.dp)
                    )
                    index == lastIndex -> MaterialTheme.shapes.medium.copy(
                        topStart = CornerSize(0.dp),
                        topEnd = CornerSize(0.dp)
                    )

                    else -> MaterialTheme.shapes.medium.copy(
                        CornerSize(0.dp)
                    )
                }

                // The row counts as checked when the option id is in selectedAttributeIds.
                // Toggling and any maxAnswerCount limit are left to the event handler.
                SelectableItem(
                    title = option.value,
                    checked = selectedAttributeIds.contains(option.id),
                    shape = corners,
                    onClick = {
                        onClickAnswerOption(
                            ProfileEditEvent.AttributeClicked(
                                questionId = question.id,
                                userAnswerOptionId = option.id,
                                freeText = null,
                                maxAnswerCount = question.maxAnswerCount,
                                isCustom = false
                            )
                        )
                    },
                )
                // Dividers go between rows only. On custom questions the last option also gets
                // one, because the custom row follows it.
                if (index < lastIndex) {
                    // The surface background fills the 16.dp gap left by the divider's indent.
                    Box(
                        modifier = Modifier
                            .background(MaterialTheme.colors.surface),
                    ) {
                        Divider(startIndent = 16.dp)
                    }
                }
            }

            // CustomInput Section
            if (question.isCustom) {
                // This takes the first custom answer for this question from all custom answers.
                // With none, both the text and the option id below are null.
                val userAnswer = allCustomAttributes.firstOrNull { it.userQuestionId == question.id }
                val customAnswerText = userAnswer?.value
                val userAnswerOptionId = userAnswer?.userAnswerOptionId

                // The custom row rounds only its bottom when option rows sit above it, and is
                // fully rounded when it stands alone.
                val shape = if (question.options.isNotEmpty()) {
                    MaterialTheme.shapes.medium.copy(
                        topStart = CornerSize(0.dp),
                        topEnd = CornerSize(0.dp)
                    )
                } else {
                    MaterialTheme.shapes.medium
                }
                // The hint is a plain custom-answer prompt when there are no options, and an
                // "other" prompt when there are.
                val hintRes = if (question.options.isEmpty()) {
                    R.string.custom_answer_hint
                } else {
                    R.string.other_answer_hint
                }

                // Selection is matched by the text value against selectedCustomAttributes, not by
                // id. The checkbox appears only next to options. The clear event sends "" when
                // there is no text. Each edit sends the whole new value, and the displayed value
                // returns through allCustomAttributes.
                CustomSelectableItem.Item(
                    label = hintRes,
                    value = customAnswerText,
                    checked = customAnswerText in selectedCustomAttributes.map { it.value },
                    shape = shape,
                    showCheckbox = question.options.isNotEmpty(),
                    onClick = {
                        onClickAnswerOption(
                            ProfileEditEvent.AttributeClicked(
                                questionId = question.id,
                                userAnswerOptionId = userAnswerOptionId,
                                freeText = customAnswerText,
                                maxAnswerCount = question.maxAnswerCount,
                                isCustom = true
                            )
                        )
                    },
                    onClearText = {
                        onClearText(
                            ProfileEditEvent.CustomAttributeClearText(
                                questionId = question.id,
                                userAnswerOptionId = userAnswerOptionId,
                                freeText = customAnswerText ?: "",
                                maxAnswerCount = question.maxAnswerCount,
                            )
                        )
                    },
                    onValueChange = { newValue ->
                        onUpdated(
                            ProfileEditEvent.CustomAttributeUpdated(
                                questionId = question.id,
                                userAnswerOptionId = userAnswerOptionId,
                                value = newValue,
                                maxAnswerCount = question.maxAnswerCount,
                            )
                        )
                    }
                )
            }
        }
    }
}
