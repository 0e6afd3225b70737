/*
 * Implements a no-op text callback that discards every string it receives.
 */
package app.ui.input

internal object IgnoreTextCallback : (String) -> Unit {
    override fun invoke(text: String) { /* nothing */
    }
}
