/*
 * Runs as a zero-argument action that logs, removes the "jwt_app_device" keystore entry, then
 * calls BackendHelper.ensureAppDevice with onResult and callback wrapped in
 * OkOnlyResultDispatchLambda.
 */
package match.backend

import android.util.Log
import security.keystore.KeystoreHelper

internal class CreateAppDeviceFallback(
    private val onResult: (nextAction: (() -> Unit)?) -> Unit,
    private val callback: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        Log.d("BackendHelper", "update app device unsuccessful, creating a new one")
        KeystoreHelper.remove("jwt_app_device")
        BackendHelper.ensureAppDevice(OkOnlyResultDispatchLambda(onResult, callback))
    }
}
