package match.backend

import android.util.Log

/**
 * Runs after an app-device update fails: drops the stored JWT, then calls ensureAppDevice again.
 */
internal class CreateAppDeviceFallback(
    private val onResult: (nextAction: () -> Unit) -> Unit,
    private val callback: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        Log.d("BackendHelper", "update app device unsuccessful, creating a new one")
        SecretsManager.removeAppDeviceJWT("jwt_app_device")
        BackendHelper.ensureAppDevice(OkOnlyResultDispatchLambda(onResult, callback))
    }
}
