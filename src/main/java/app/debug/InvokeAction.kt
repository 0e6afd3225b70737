/*
 * Wraps a no-argument callback in a class that forwards each invoke to it.
 */
package app.debug

internal class InvokeAction(
    private val action: () -> Unit
) : () -> Unit {
    override fun invoke() {
        action()
    }
}
