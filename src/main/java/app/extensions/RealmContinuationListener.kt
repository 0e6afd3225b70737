package app.extensions

import io.realm.RealmChangeListener
import io.realm.RealmModel
import io.realm.RealmResults
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class RealmContinuationListener<T : RealmModel>(private val continuation: CancellableContinuation<RealmResults<T>>) :
    RealmChangeListener<RealmResults<T>> {
    /**
     * Calls ro.removeChangeListener(this) before resuming; resuming the same continuation twice
     * throws, so only one change may reach it.
     */
    override fun onChange(ro: RealmResults<T>) {
        ro.removeChangeListener(this)
        continuation.resume(ro)
    }
}
