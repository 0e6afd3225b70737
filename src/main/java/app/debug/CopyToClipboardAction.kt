/*
 * Wraps a clipboard write of a fixed string as a no-argument callback for click handlers.
 */
package app.debug

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

internal class CopyToClipboardAction(
    private val manager: ClipboardManager,
    private val text: String
) : () -> Unit {
    override fun invoke() {
        manager.setText(AnnotatedString(text))
    }
}
