/*
 * When invoked with an optional action, it uploads the profile logo if a file is set and deletes
 * it otherwise. Both outcomes are reported through the callback.
 */
package match.backend

import java.io.File

internal class FileDeleteAction(
    val file: File?,
    val callback: ((Boolean)->Unit)?
): ((() -> Unit)?) -> Unit {
    override fun invoke(action: (() -> Unit)?) {
        try {
            if (file != null) {
                // A null action is replaced by one that reports false to the callback, so the
                // helper always receives a non-null action.
                BackendHelper.uploadProfileLogo(
                    file,
                    action ?: { callback?.invoke(false); Unit },
                    callback
                )
            } else {
                BackendHelper.deleteProfileLogo(
                    action ?: { callback?.invoke(false); Unit },
                    callback
                )
            }
        } catch (e: IllegalStateException) {
            BackendHelper.ensureAppDeviceOnMain {
                callback?.invoke(false)
            }
        }
    }
}
