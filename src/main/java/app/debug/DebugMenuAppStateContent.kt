/*
 * Renders a scrollable debug screen of app state in up to four titled sections: General, Editable
 * values, Settings and Device. A section is skipped when its list is null or empty. A read-only
 * row copies its value to the clipboard on click, or opens a full-text dialog when its one-line
 * value is cut off. Clicking an editable row stores that item, its label, its current value and
 * its keyboard type in remembered state, then shows an input dialog. Save, cancel and dismiss all
 * go through one onSave path, which reports the selected item with its old and new text to
 * onInputChanged and then clears all dialog state.
 */
package app.debug

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.TitleText
import app.ui.input.LabeledPickValueButton
import debugmenu2.AppStateItem
import debugmenu2.EditableAppStateItem
import de.elmenex.messeapp.core.presentation.debug.general.DebugMenuViewModel

/**
 * Each list defaults to empty and may also be null, and both cases skip the section.
 * onInputChanged receives the edited item, the value shown when the dialog opened, and the text
 * the dialog returned; on cancel or dismiss that text equals the old value.
 */
@Composable
fun showAppState(
    editableItems: List<EditableAppStateItem>? = emptyList(),
    generalItems: List<AppStateItem>? = emptyList(),
    settingsItems: List<AppStateItem>? = emptyList(),
    deviceItems: List<AppStateItem>? = emptyList(),
    onInputChanged: (DebugMenuViewModel.EditableItem, String, String) -> Unit
) {
    // Dialog state lives here, outside the dialog, so the edited item survives recomposition while
    // the dialog is shown. The row click fills these fields together, and onSave resets them
    // together.
    var selectedInput: DebugMenuViewModel.EditableItem? by remember { mutableStateOf(null) }
    var editedTitle: String by remember { mutableStateOf("") }
    var editedValue: String by remember { mutableStateOf("") }
    // Starts as Text and is restored to Text after each save, so every dialog opens with the
    // keyboard type of the row that opened it.
    var keyboardType by remember { mutableStateOf(KeyboardType.Text) }

    // Gates composition of the input dialog. While it is false, showInputDialog is not composed,
    // so the dialog's remembered text is dropped and rebuilt from the new value on the next open.
    var dialogVisible: Boolean by remember { mutableStateOf(false) }

    Column(Modifier.verticalScroll(rememberScrollState()), Arrangement.Top, Alignment.Start) {
        // Null and empty both fail this check, so a title is drawn only when its section has at
        // least one row; the smart cast then lets forEach run on the non-null list.
        if (generalItems?.isNotEmpty() == true) {
            TitleText(title = "General")
            generalItems.forEach {
                TextButton(title = it.title, value = it.value)
            }
        }

        if (editableItems?.isNotEmpty() == true) {
            TitleText(title = "Editable values")
            Spacer(Modifier.height(16.dp))
            editableItems.forEach {
                // The label joins title and value type, e.g. title "Host" with valueType "String"
                // shows as "Host (String)". The same string becomes the dialog title.
                LabeledPickValueButton(
                    label = "${it.item.title} (${it.item.valueType})",
                    value = it.value,
                    onClick = {
                        selectedInput = it.item
                        editedTitle = "${it.item.title} (${it.item.valueType})"
                        editedValue = it.value
                        keyboardType = it.item.keyboardType
                        dialogVisible = true
                    }
                )
            }
        }

        if (settingsItems?.isNotEmpty() == true) {
            TitleText(title = "Settings")
            settingsItems.forEach {
                TextButton(title = it.title, value = it.value)
            }
        }

        if (deviceItems?.isNotEmpty() == true) {
            TitleText(title = "Device")
            deviceItems.forEach {
                TextButton(title = it.title, value = it.value)
            }
        }

        // AlertDialog opens in its own window, so placing it inside the Column does not change the
        // column's layout.
        if (dialogVisible) {
            // When onSave runs, editedValue still holds the value captured at open time, so
            // onInputChanged gets the old value and then the new one. If selectedInput is null the
            // call is skipped, but the reset still runs and hides the dialog.
            showInputDialog(
                title = editedTitle,
                value = editedValue,
                keyboardType = keyboardType,
                onSave = { changedValue ->
                    selectedInput?.let { onInputChanged(it, editedValue, changedValue) }
                    selectedInput = null
                    editedTitle = ""
                    editedValue = ""
                    keyboardType = KeyboardType.Text
                    dialogVisible = false
                }
            )
        }

    }
}

/**
 * Shows the full, untruncated value. The title sits as plain text in the dismiss slot, a close
 * button in the confirm slot calls onDismiss, and tapping the value copies it to the clipboard.
 * The default onDismiss does nothing.
 */
@Composable
private fun showMultilineDialog(
    title: String,
    value: String,
    onDismiss: () -> Unit = EmptyAction
) {
    // The clipboard is read from the composition local here, because the click callback runs
    // outside composition.
    val clipboardManager: ClipboardManager = LocalClipboardManager.current
    AlertDialog(
        onDismissRequest = onDismiss,
        dismissButton = { Text(text = title) },
        confirmButton = {
            Box(
                Modifier
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 8.dp)
                    .fillMaxWidth()
            ) {
                // InvokeAction wraps onDismiss, so the close button and an outside tap run the
                // same callback.
                Button(
                    modifier = Modifier.align(Alignment.CenterEnd),
                    content = ButtonStyles.dialogButtons.closeContent,
                    onClick = InvokeAction(action = onDismiss),
                )
            }
        },
        title = {
            Column(Modifier.clickable(onClick = CopyToClipboardAction(manager = clipboardManager, text = value))) {
                Text(text = value)
            }
        }
    )
}

/**
 * Edits a single string, and every exit calls onSave. Cancel and outside dismiss pass the original
 * value; the save button passes the current field text. The caller therefore receives the same
 * call for cancel as for saving an unchanged value.
 */
@Composable
private fun showInputDialog(
    title: String,
    value: String,
    keyboardType: KeyboardType = KeyboardType.Text,
    onSave: (String) -> Unit = IgnoreTextAction
) {
    // Seeded from value on first composition only; later changes to value are ignored while the
    // dialog stays composed.
    val textState = remember { mutableStateOf(value) }
    AlertDialog(
        onDismissRequest = { onSave(value) },
        dismissButton = { Text(text = title) },
        confirmButton = {
            Box(
                Modifier
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 8.dp)
                    .fillMaxWidth()
            ) {
                // Cancel sits at the left and hands back the value the dialog opened with.
                Button(
                    modifier = Modifier.align(Alignment.CenterStart),
                    content = ButtonStyles.dialogButtons.cancelContent,
                    onClick = InvokeWithTextAction(action = onSave, text = value),
                )
                // Save reads textState when clicked rather than when composed, so it gets the
                // latest typed text.
                Button(
                    modifier = Modifier.align(Alignment.CenterEnd),
                    content = ButtonStyles.dialogButtons.saveContent,
                    onClick = InvokeWithStateAction(action = onSave, state = textState),
                )
            }
        },
        title = {
            Column {
                // Each keystroke is written back to textState through UpdateStateAction.
                // keyboardType only chooses the on-screen keyboard and does not restrict which
                // characters can be entered.
                OutlinedTextField(
                    value = textState.value,
                    onValueChange = UpdateStateAction(state = textState),
                    keyboardOptions = KeyboardOptions(keyboardType = keyboardType)
                )
                // This dialog performs no type check itself; the note only informs the user.
                Text(text = "(The value will only be changed if it is representing the correct type.)")
            }
        }
    )
}

/**
 * One read-only row: the title above a single gray line of value, then a divider. A click copies
 * value to the clipboard, unless the last layout cut the value off, in which case it opens the
 * multiline dialog.
 */
@Composable
private fun TextButton(
    modifier: Modifier = Modifier,
    title: String = "",
    value: String = "",
) {
    val clipboardManager: ClipboardManager = LocalClipboardManager.current
    // Updated on every text layout. Before the first layout it is false, so a click then copies
    // the value.
    val textOverflow: MutableState<Boolean> = remember { mutableStateOf(false) }
    val showMultilineDialog = remember { mutableStateOf(false) }
    // The dialog is composed ahead of the row but opens in a separate window, so it does not shift
    // the row.
    if (showMultilineDialog.value) {
        showMultilineDialog(
            title, value, onDismiss = { showMultilineDialog.value = false }
        )
    }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable(
                onClick = {
                    if (textOverflow.value) {
                        showMultilineDialog.value = true
                    } else {
                        clipboardManager.setText(AnnotatedString(value))
                    }
                }
            )
            .padding(16.dp),
    ) {
        Column(Modifier.fillMaxWidth().padding(0.dp)) {
            Text(text = title)
            Spacer(Modifier.height(4.dp))
            // A value wider than one line sets hasVisualOverflow to true and is shown with an
            // ellipsis, so a click opens the full-text dialog instead of copying.
            Text(
                text = value,
                onTextLayout = { textOverflow.value = it.hasVisualOverflow },
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.body2.copy(color = Color.Gray),
            )
        }
    }
    // Drawn after every row, including the last one in a section.
    Divider()
}
