/*
 * Produces the language list for a picker as a flow that emits loading, then either an error or
 * the filtered, title-sorted languages. A mutex-guarded field holds the latest query, so when
 * calls overlap, an older flow ends after loading without a success.
 */
package app.languages

import android.util.Log
import app.config.ScreenHost
import common.Resource
import de.elmenex.messeapp.core.presentation.itempicker.model.PickableItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.Locale
import javax.inject.Inject

class LoadLanguagesInteractor @Inject constructor(private val contextProvider: ScreenHost) {

    private val mutex = Mutex()
    private var currentLanguage: String? = null

    fun loadLanguages(query: String?): Flow<Resource<List<PickableItem>>> = flow {
        emit(Resource.loading())
        val itemList = try {
            // The query is recorded before the work starts, so a later call can overwrite it and
            // suppress this result.
            mutex.withLock { currentLanguage = query }
            var list = Locale.getAvailableLocales().filter { it.language.length == 2 }
                .distinctBy { it.language }
            query?.let { q ->
                list = list.filter {
                    it.displayLanguage.lowercase().contains(q) || it.language.lowercase() == q
                }
            }
            list.map { PickableItem(it.language, it.displayLanguage, it.displayCountry) }
                .sortedWith(PickableItemComparator())
        } catch (e: Exception) {
            Log.e("LoadLanguages", "error", e)
            emit(Resource.error(Resource.ResourceEvent("LoadLanguages.Error")))
            return@flow
        }
        // Only the most recent query publishes its result
        mutex.withLock { if (currentLanguage == query) emit(Resource.success(itemList)) }
    }
}
