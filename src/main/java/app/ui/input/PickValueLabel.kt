package app.ui.input

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The label row above an input: an optional prefix (e.g. a question number), the label and the
 * requirement symbol after it. An error colours the whole row, a disabled row is faded.
 */
@Composable
fun PickValueLabel(
    modifier: Modifier = Modifier,
    label: String,
    symbol: String = "",
    prefix: String = "",
    isError: Boolean = false,
    enabled: Boolean = true,
) {
    val colors = MaterialTheme.colors
    val color = when {
        isError -> colors.error
        enabled -> colors.onSurface
        else -> colors.onSurface.copy(alpha = ContentAlpha.disabled)
    }
    Row(modifier = modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Text(text = prefix + label + symbol, style = MaterialTheme.typography.caption, color = color)
    }
}

/**
 * The small hint line below an input.
 */
@Composable
fun SupportingText(modifier: Modifier = Modifier, text: String) {
    Text(
        text = text,
        modifier = modifier.padding(top = 4.dp),
        style = MaterialTheme.typography.caption,
        color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium),
    )
}
