/*
 * Each invocation reports false to the optional callback via ensureAppDeviceOnMain.
 */
package match.backend

internal class ShowFalseAction(
    val callback: ((Boolean)->Unit)?
): () -> Unit {
    override fun invoke() {
        BackendHelper.ensureAppDeviceOnMain {
            callback?.invoke(false)
        }
    }
}
