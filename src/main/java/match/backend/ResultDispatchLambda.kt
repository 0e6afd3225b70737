/*
 * Maps an AccessResult to callbacks: OK calls onOk with onForbidden as its fallback, FORBIDDEN and
 * FAILED call their own handlers, and any other value does nothing.
 */
package match.backend

class ResultDispatchLambda(
    private val onOk: (() -> Unit) -> Unit,
    private val onForbidden: () -> Unit,
    private val onFailed: () -> Unit
) : (AccessResult) -> Unit {
    override fun invoke(result: AccessResult) {
        when (result) {
            AccessResult.OK -> onOk(onForbidden)
            AccessResult.FORBIDDEN -> onForbidden()
            AccessResult.FAILED -> onFailed()
            else -> {}
        }
    }
}
