package match.backend

import kotlinx.coroutines.sync.withLock

class ManageAppDeviceAction(private val callback: ((AccessResult) -> Unit)?) {
    suspend operator fun invoke() {
        BackendHelper.appDeviceMutex.withLock {
            // A caller that finds the flag already set only queues its callback, which may be
            // null, and skips the device update.
            if (BackendHelper.isLoggedIn()) {
                BackendHelper.pendingCallbacks.add(callback)
                return
            }
        }
        BackendHelper.appDeviceMutexStatic.withLock {
            // Set before the update so calls arriving meanwhile queue instead of updating too.
            BackendHelper.setLoggedIn(true)
            val result = BackendHelper.awaitUpdateAppDeviceStatic()
            callback?.invoke(result)
            BackendHelper.handleOnHoldAppDeviceCallbacks()
        }
    }
}
