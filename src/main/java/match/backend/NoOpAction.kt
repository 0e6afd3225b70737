/*
 * Stateless action whose invoke does nothing, for calls that require some action.
 */
package match.backend

internal object NoOpAction : Function0<Unit> {
    override fun invoke() {
    }
}
