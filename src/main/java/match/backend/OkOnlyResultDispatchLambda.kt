/*
 * Maps an AccessResult to callbacks: OK calls onOk with null, so no forbidden fallback is given,
 * and every other result calls onFailed.
 */
package match.backend

class OkOnlyResultDispatchLambda(
    private val onOk: ((() -> Unit)?) -> Unit,
    private val onFailed: () -> Unit
) : (AccessResult) -> Unit {
    override fun invoke(result: AccessResult) {
        when (result) {
            AccessResult.OK -> onOk(null)
            else -> onFailed()
        }
    }
}
