package app.extensions

import io.realm.RealmChangeListener
import io.realm.d1_2
import io.realm.g1_2
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class RealmContinuationListener(private val continuation: CancellableContinuation<g1_2<d1_2>>) :
    RealmChangeListener<g1_2<d1_2>> {
    /**
     * Calls ro.i(this) before resuming; resuming the same continuation twice throws, so only one
     * change may reach it.
     */
    override fun onChange(ro: g1_2<d1_2>) {
        ro.i(this)
        continuation.resume(ro)
    }
}
