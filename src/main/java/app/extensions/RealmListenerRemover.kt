package app.extensions

import io.realm.RealmModel
import io.realm.RealmResults

/**
 * Takes the cause so it can serve as a completion handler; the cause is ignored and
 * results.removeChangeListener(listener) is always called.
 */
class RealmListenerRemover<T : RealmModel>(
    private val results: RealmResults<T>,
    private val listener: RealmContinuationListener<T>
) : Function1<Throwable?, Unit> {
    override fun invoke(cause: Throwable?) {
        results.removeChangeListener(listener)
    }
}
