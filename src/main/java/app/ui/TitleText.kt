/*
 * Shows a section title as bold body2 text in the theme's secondary colour.
 */
package app.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun TitleText(title: String) {
    // The title is inset 16dp at the start and top only, and copy keeps every other body2 setting.
    Text(
        text = title,
        modifier = Modifier
            .padding(start = 16.dp, top = 16.dp),
        style = MaterialTheme.typography.body2.copy(
            color = MaterialTheme.colors.secondary,
            fontWeight = FontWeight.Bold
        )
    )
}
