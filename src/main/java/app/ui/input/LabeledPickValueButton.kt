/*
 * Renders a read-only, tappable text field that shows a chosen value instead of accepting typed
 * input, with an optional label above it and supporting text below it. The field is disabled, so
 * taps are handled by the clickable modifier on the field and passed to onClick. Edits are
 * dropped, and the shown text changes only when the caller passes a new value. Errors are drawn as
 * a border around the field, not through the TextField's own error state.
 */
package app.ui.input

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.res.DrawableIds

@Composable
fun LabeledPickValueButton(
    modifier: Modifier = Modifier,
    label: String? = null,
    placeholder: String? = null,
    value: String? = null,
    supportingText: String? = null,
    iconRes: Int? = null,
    required: Boolean = false,
    isError: Boolean = false,
    labelEnabled: Boolean = true,
    onClick: () -> Unit,
    onClear: (() -> Unit)? = null,
) {

    // Theme values are read once: surface gives the field background, and medium shapes are used
    // for both the clip and the border.
    val colors = MaterialTheme.colors
    val typography = MaterialTheme.typography
    val shapes = MaterialTheme.shapes

    Column(
        modifier = modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With no label, nothing is drawn above the field; required only adds a "*" symbol to the
        // label.
        if (label != null) {
            PickValueLabel(
                symbol = if (required) "*" else "",
                label = label,
                isError = isError,
                enabled = labelEnabled
            )
        }

        // Only an error shows a visible border, because isError on the TextField below is fixed to
        // false.
        val borderColor = if (isError) MaterialTheme.colors.error else Color.Transparent

        // Clipping comes before clickable, so the press ripple stays inside the medium shape.
        val modifierElement = Modifier
            .fillMaxWidth()
            .clip(shapes.medium)
            .border(
                width = 1.dp,
                color = borderColor,
                shape = shapes.medium,
            )
            .clickable { onClick() }

        // Disabled and read-only together mean no focus and no keyboard. The disabled colors below
        // are set to the normal text color so the field does not look greyed out.
        TextField(
            value = value ?: "",
            onValueChange = IgnoreTextCallback,
            modifier = modifierElement,
            enabled = false,
            readOnly = true,
            textStyle = typography.body1,
            label = null,
            placeholder = {
                if (placeholder != null) {
                    Text(text = placeholder)
                }
            },
            leadingIcon = if (iconRes != null) {
                {
                    Icon(
                        painter = painterResource(id = iconRes),
                        contentDescription = null,
                    )
                }
            } else {
                null
            },
            // The clear icon is only offered when there is a value and a clear handler
            trailingIcon = if (value != null && value.isNotBlank() && onClear != null) {
                {
                    Icon(
                        painter = painterResource(id = DrawableIds.close),
                        contentDescription = null,
                        modifier = Modifier
                            .clip(CircleShape)
                            .clickable { onClear() }
                    )
                }
            } else null,
            isError = false,
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(
                disabledTextColor = LocalTextStyle.current.color,
                backgroundColor = colors.surface,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
                disabledPlaceholderColor = LocalTextStyle.current.color,
            )
        )

        // SupportingText is composed even when there is none, receiving "" in place of null.
        SupportingText(text = supportingText ?: "")
    }
}
