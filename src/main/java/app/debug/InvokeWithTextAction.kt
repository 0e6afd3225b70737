/*
 * Passes a string fixed at construction to a text action on each invoke.
 */
package app.debug

internal class InvokeWithTextAction(
    private val action: (String) -> Unit,
    private val text: String
) : () -> Unit {
    override fun invoke() {
        action(text)
    }
}
