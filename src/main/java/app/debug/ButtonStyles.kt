/*
 * Holds the composable button contents of the debug dialogs as shared lambdas, reached through
 * dialogButtons, which refers to the DialogButtons object itself.
 */
package app.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * Button contents shared by the debug menu dialogs.
 */
internal object ButtonStyles {

    val dialogButtons = DialogButtons

    object DialogButtons {
        val closeContent: @Composable RowScope.() -> Unit = { Text(text = "Close") }
        val cancelContent: @Composable RowScope.() -> Unit = { Text(text = "Cancel") }
        val saveContent: @Composable RowScope.() -> Unit = { Text(text = "Save") }
    }
}
