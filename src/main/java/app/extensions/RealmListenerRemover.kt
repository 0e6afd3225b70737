package app.extensions

import io.realm.d1_2
import io.realm.g1_2

/**
 * Takes the cause so it can serve as a completion handler; the cause is ignored and
 * results.i(listener) is always called.
 */
class RealmListenerRemover(
    private val results: g1_2<d1_2>,
    private val listener: RealmContinuationListener
) : Function1<Throwable?, Unit> {
    override fun invoke(cause: Throwable?) {
        results.i(listener)
    }
}
