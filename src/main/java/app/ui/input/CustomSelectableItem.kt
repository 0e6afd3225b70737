/*
 * Draws one selectable row in Jetpack Compose: a text field that also serves as a placeholder
 * label, an optional clear icon and an optional round checkbox, all inside a clickable,
 * surface-colored shape. A tap on the row calls onClick, the clear icon calls onClearText, and
 * text edits go to onValueChange. The caller owns all state: value and checked are read on each
 * recomposition and the row keeps no copy of them. The clear icon and the checkbox are Android
 * views embedded through AndroidView.
 */
package app.ui.input

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import de.elmenex.messeapp.core.view.IconView
import de.elmenex.messeapp.core.view.RoundCheckBox

object CustomSelectableItem {

    /**
     * label is a string resource id shown as the placeholder, a null value is shown as an empty
     * string, and passing no onValueChange makes the text read-only.
     */
    @JvmStatic
    @Composable
    fun Item(
        modifier: Modifier = Modifier,
        label: Int,
        value: String? = null,
        checked: Boolean,
        shape: Shape = MaterialTheme.shapes.medium,
        showCheckbox: Boolean = true,
        onClick: () -> Unit,
        onClearText: () -> Unit,
        onValueChange: ((String) -> Unit)? = null
    ) {
        // Read during composition so that the keyboard Done and Previous actions can clear focus
        // from the field.
        val focusManager = LocalFocusManager.current
        // Modifier order matters: clip comes before background so the surface color follows the
        // shape, and clickable comes before padding so the padded area also reacts to taps.
        Row(
            modifier = modifier.clip(shape)
                .background(MaterialTheme.colors.surface)
                .clickable { onClick() }
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            BasicTextField(
                value = value ?: "",
                onValueChange = { onValueChange?.invoke(it) },
                modifier = Modifier.weight(1f).align(Alignment.CenterVertically),
                // the text is only editable when a change listener is given
                enabled = onValueChange != null,
                textStyle = MaterialTheme.typography.body1,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(
                    onDone = { focusManager.clearFocus() },
                    onPrevious = { focusManager.clearFocus() }
                ),
                maxLines = 10,
                decorationBox = { innerValueTextField ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The placeholder appears only for null or empty text; for value = "  "
                        // neither this label nor the clear icon below is shown, because that icon
                        // checks for blank text instead.
                        if (value.isNullOrEmpty()) {
                            Text(
                                text = stringResource(id = label),
                                color = Color.Gray,
                                style = MaterialTheme.typography.body1
                            )
                        }
                    }
                    // here we place our value field
                    innerValueTextField()
                }
            )

            // Icon for delete
            if (!value.isNullOrBlank()) {
                // The factory builds the icon view once and there is no update block, and its tap
                // is handled by the Compose clickable modifier rather than by the view.
                AndroidView(factory = { context: Context -> IconView(context) },
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .clickable { onClearText() }
                )
            }

            if (showCheckbox) {
                AndroidView(
                    factory = { context: Context ->
                        RoundCheckBox(context).apply {
                            // This sets the initial state of the new view, and the update block
                            // below applies checked again on each later recomposition.
                            setChecked(checked)
                            // With clicks turned off the box cannot toggle itself, so its look
                            // changes only through the checked parameter.
                            isClickable = false
                            // Turning off state saving keeps Android from restoring an old checked
                            // state over the value passed in.
                            isSaveEnabled = false
                        }
                    },
                    modifier = Modifier.padding(start = 16.dp),
                    update = {
                        it.setChecked(checked)
                    }
                )
            }
        }
    }
}
