/*
 * Suspends until Realm's async query for non-synthetic MATCH categories, sorted by orderKey,
 * delivers its results, then returns them as a list. A missing activity or Realm returns an empty
 * list without running any query.
 */
package app.interests2

import model.InterestCategory
import app.config.ScreenHost
import app.extensions.RealmContinuationListener
import app.extensions.RealmListenerRemover
import io.realm.RealmResults
import javax.inject.Inject
import kotlinx.coroutines.suspendCancellableCoroutine

class GetRootInterests @Inject constructor(
  private val contextProvider: ScreenHost,
) {
  suspend fun fetchRootInterests(): List<InterestCategory> {
    val currentContext = contextProvider.activity ?: return emptyList()
    val realm = currentContext.getRealm() ?: return emptyList()
    val categoryQuery = realm.where(InterestCategory::class.java)
      .equalTo("categoryTypeName", "MATCH")
      .equalTo("synthetic", false)
      .sort("orderKey")

    // Runs the query asynchronously and resumes once the listener delivers the results.
    val results: RealmResults<InterestCategory>? = suspendCancellableCoroutine { continuation ->
      val listener = RealmContinuationListener<InterestCategory>(continuation)
      categoryQuery.findAllAsync().apply {
        addChangeListener(listener)
        // Registered inside the suspension block so that cancelling the coroutine passes these
        // results and the listener to RealmListenerRemover.
        continuation.invokeOnCancellation(RealmListenerRemover(this, listener))
      }
    }
    return results ?: emptyList()
  }
}
