package app.ui

import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A button beside the category chip that shows the current subtitle (the selected child
 * categories); a null text shows an empty button.
 */
@Composable
fun SubtitleButton(modifier: Modifier = Modifier, text: String?, onClicked: () -> Unit) {
    OutlinedButton(
        onClick = onClicked,
        modifier = modifier,
    ) {
        Text(text = text.orEmpty())
    }
}
