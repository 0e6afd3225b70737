/*
 * Loads stands from Realm for a location picker and turns them into titled, subtitled list items,
 * as a flow that emits a loading state and then either a success or an error. `execute` drives the
 * work: it records the latest search term, calls `queryStands` to filter and sort the stands
 * without blocking, and then maps them with `toLocationItems`. The mutex-guarded `searchTerm`
 * field is shared by overlapping `execute` calls. Only the run whose term is still the latest one
 * stored emits its result.
 */
package locationpicker.load

import android.util.Log

import app.config.ScreenHost
import app.extensions.RealmContinuationListener
import app.extensions.RealmListenerRemover

import common.Resource
import common.Resource.ResourceEvent

import de.elmenex.messeapp.core.presentation.locationpicker.SubtitledLocationItem
import de.elmenex.messeapp.core.tools.ActionType

import bradaro.Stand

import io.realm.Case
import io.realm.Realm
import io.realm.RealmResults
import io.realm.kotlin.where

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import util.CategoryUtils

internal class LoadLocationsInteractor @Inject constructor(
    val contextProvider: ScreenHost
) {

    private var mutex = Mutex()
    private var searchTerm: String? = null

    fun execute(
        searchTerm: String?,
    ): Flow<Resource<List<SubtitledLocationItem>>> = flow {
        try {
            emit(Resource.loading())
            // The term is stored before querying, so a later call overwrites it and this run's
            // result is dropped. For example, if calls for "a" and "ab" overlap, a late-finishing
            // "a" sees "ab" and emits nothing.
            mutex.withLock { this@LoadLocationsInteractor.searchTerm = searchTerm }
            // Without an activity, the flow emits an error after loading and ends without a
            // success.
            val realm = contextProvider.activity?.realm
                ?: return@flow emit(Resource.error(ResourceEvent("LoadLocations.Error")))

            val stands = queryStands(realm, searchTerm)
            val items = stands.toLocationItems(searchTerm)

            // emit only if there has not been a new query
            mutex.withLock {
                if (searchTerm == this@LoadLocationsInteractor.searchTerm) {
                    emit(Resource.success(data = items))
                }
            }
        } catch (e: Exception) {
            Log.e("LoadLocations", "error", e)
            // Any exception in querying or mapping also ends as this error, after the loading
            // state.
            emit(Resource.error(ResourceEvent("LoadLocations.Error")))
        }
    }

    private suspend fun queryStands(
        realm: Realm,
        searchTerm: String?,
    ): RealmResults<Stand> {
        val standsQuery = realm.where<Stand>()
        // A null or blank term applies no filter, so every stand is returned.
        if (!searchTerm.isNullOrBlank()) {
            // The lowered term is matched case-sensitively against the lowerCaseSearchString
            // fields and case-insensitively against the name fields. All the matches are OR-ed,
            // across stand, exhibitor and product fields.
            val searchTermLowered = searchTerm.lowercase()
            standsQuery
                .contains("displayName", searchTermLowered, Case.INSENSITIVE)
                .or()
                .contains("lowerCaseSearchString", searchTermLowered)
                .or()
                .contains(
                    CategoryUtils.fieldPath("standBindings", "exhibitor", "name"),
                    searchTermLowered,
                    Case.INSENSITIVE
                )
                .or()
                .contains(
                    CategoryUtils.fieldPath("standBindings", "exhibitor", "lowerCaseSearchString"),
                    searchTermLowered
                )
                .or()
                .contains(CategoryUtils.fieldPath("products", "name"), searchTermLowered, Case.INSENSITIVE)
                .or()
                .contains(
                    CategoryUtils.fieldPath("products", "lowerCaseSearchString"),
                    searchTermLowered
                )
        }
        // The items keep this orderKey order, because `toLocationItems` maps the stands one to
        // one.
        val sortedQuery = standsQuery.sort("orderKey")
        // suspends until the listener delivers the query results
        return suspendCancellableCoroutine { continuation ->
            val realmContinuationListener = RealmContinuationListener(continuation)
            val stands = sortedQuery.findAllAsync()
            // The continuation is handed to the listener, which is attached to the asynchronous
            // results.
            stands.addChangeListener(realmContinuationListener)
            // On cancellation, the results and listener are passed to RealmListenerRemover.
            continuation.invokeOnCancellation(RealmListenerRemover(stands, realmContinuationListener))
        }
    }

    private fun List<Stand>.toLocationItems(
        searchTerm: String?,
    ): List<SubtitledLocationItem> {
        return map { stand ->
            val names = stand.standBindings
                .map { it.exhibitor.name }
                .plus(stand.products.map { it.name })
                .let { names ->
                    if (searchTerm == null) {
                        names
                    } else {
                        // Names that start with the term, ignoring case, come first, and each
                        // group keeps its order. For example, "ba" turns ["Acme", "Bazaar"] into
                        // "Bazaar, Acme". An empty term leaves the order unchanged.
                        val (startsWithStrings, restStrings) = names.partition {
                            it.startsWith(searchTerm, true)
                        }
                        startsWithStrings + restStrings
                    }
                }
            SubtitledLocationItem(
                title = stand.displayName,
                subtitle = names.joinToString(", "),
                actionType = ActionType.STAND_LINK,
                actionParam = stand.realmId,
            )
        }
    }
}
