/*
 * Serialises app device updates. A caller arriving while one runs only queues its callback.
 * Otherwise it runs BackendHelper.awaitUpdateAppDevice under the mutex, passes the result to its
 * own callback, then has BackendHelper handle the queued callbacks.
 */
package match.backend

import kotlinx.coroutines.sync.withLock

class ManageAppDeviceAction(private val callback: ((AccessResult) -> Unit)?) {
    suspend operator fun invoke() {
        BackendHelper.appDeviceMutex.withLock {
            if (BackendHelper.isAppDeviceUpdateRunning) {
                BackendHelper.pendingUpdateAppDeviceCallbacks.add(callback)
                return
            }
            BackendHelper.isAppDeviceUpdateRunning = true
        }
        BackendHelper.appDeviceMutex.withLock {
            BackendHelper.isAppDeviceUpdateRunning = true
            val result = BackendHelper.awaitUpdateAppDevice()
            callback?.invoke(result)
            BackendHelper.handleOnHoldAppDeviceCallbacks()
        }
    }
}
