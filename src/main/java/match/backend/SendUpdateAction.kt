/*
 * When invoked, it sends a connect-profile request for the id, using the callback built by
 * connectProfileCallback. The action argument is ignored.
 */
package match.backend

internal class SendUpdateAction(val callback: ((ProfileConnectionData) -> Unit)?, val id: String): ((() -> Unit)?) -> Unit {
    override fun invoke(action: (() -> Unit)?) {
        try {
            BackendHelper.backendApi.connectProfile(
                BackendHelper.connectProfileCallback(callback),
                id
            )
        } catch (e: IllegalStateException) {
            // If starting the request throws IllegalStateException, the callback receives
            // INTERNAL_ERROR connection data.
            BackendHelper.ensureAppDeviceOnMain {
                callback?.invoke(ProfileConnectionData(LoginResult.INTERNAL_ERROR))
            }
        }
    }
}
