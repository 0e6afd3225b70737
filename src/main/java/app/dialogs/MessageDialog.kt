package app.dialogs

import androidx.annotation.StringRes
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * A dialog button: its label resource and what a tap does.
 */
data class DialogButton(@StringRes val textId: Int, val onClick: () -> Unit)

/**
 * Shows a titled message with one confirm button.
 */
@Composable
fun MessageDialog(
    @StringRes titleId: Int,
    message: String,
    positiveButton: DialogButton,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(titleId)) },
        text = { Text(message) },
        confirmButton = {
            TextButton(onClick = positiveButton.onClick) { Text(stringResource(positiveButton.textId)) }
        },
    )
}
