/*
 * Builds a labeled text field from this package's label row and supporting text. The typed text
 * lives in state remembered with value as its key: a new value from the caller replaces local
 * edits, while the same value keeps them. Each edit is cut to maxChars before it is stored and
 * reported. Errors show as a border in the error colour, and the text field's own error styling
 * stays off.
 */
package app.ui.input

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * A labeled text input, the editable sibling of LabeledPickValueButton: label row, text field and
 * supporting text. The text is kept locally from the first value on and every edit is reported
 * through onValueChange; with maxChars, longer input is cut to that length.
 */
@Composable
fun SocialMediaInputField(
    modifier: Modifier = Modifier,
    label: String? = null,
    placeholder: String? = null,
    value: String? = null,
    supportingText: String? = null,
    required: Boolean = false,
    isError: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    maxChars: Int? = null,
    singleLine: Boolean = true,
    leadingIcon: (@Composable () -> Unit)? = null,
    onValueChange: (String) -> Unit,
) {
    val shapes = MaterialTheme.shapes
    // For example, with value "a", typing "ab" keeps "ab" here until the caller passes a different
    // value, which resets the text to that value. A null value starts empty.
    var text by remember(value) { mutableStateOf(value ?: "") }

    Column(
        modifier = modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (label != null) {
            // The asterisk marks a required field. The label row takes the same error colour as
            // the border.
            PickValueLabel(label = label, symbol = if (required) "*" else "", isError = isError)
        }
        // As in LabeledPickValueButton, errors show through the border only.
        val borderColor = if (isError) MaterialTheme.colors.error else Color.Transparent
        // With maxChars 5, pasting "abcdefgh" leaves "abcde" in the field and passes "abcde" to
        // onValueChange.
        TextField(
            value = text,
            onValueChange = {
                // Input past maxChars is cut off.
                val newText = if (maxChars != null) it.take(maxChars) else it
                text = newText
                onValueChange(newText)
            },
            modifier = Modifier
                .fillMaxWidth()
                .clip(shapes.medium)
                .border(width = 1.dp, color = borderColor, shape = shapes.medium),
            textStyle = MaterialTheme.typography.body1,
            placeholder = {
                if (placeholder != null) {
                    Text(text = placeholder)
                }
            },
            leadingIcon = leadingIcon,
            isError = false,
            singleLine = singleLine,
            keyboardOptions = keyboardOptions,
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = MaterialTheme.colors.surface,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
            )
        )
        // This is always composed, so a missing supporting text still leaves an empty line with
        // its top padding below the field.
        SupportingText(text = supportingText ?: "")
    }
}
