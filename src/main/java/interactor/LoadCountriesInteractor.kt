package interactor

import android.util.Log
import common.Resource
import de.elmenex.messeapp.core.presentation.itempicker.model.PickableItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.Locale
import javax.inject.Inject

/**
 * Lists the countries for the item picker, by ISO code and display name in the device language.
 */
class LoadCountriesInteractor @Inject constructor() {
    private val mutex = Mutex()
    private var currentQuery: String? = null

    fun loadCountries(query: String?): Flow<Resource<List<PickableItem>>> = flow {
        emit(Resource.loading())
        val itemList = try {
            // A later call overwrites the query, which suppresses this call's success emit below.
            mutex.withLock { currentQuery = query }
            var list = Locale.getISOCountries().map { Locale("", it) }
            // A null query lists every country.
            query?.let { q ->
                list = list.filter {
                    it.displayCountry.lowercase().contains(q) || it.country.lowercase() == q
                }
            }
            list.map { PickableItem(it.country, it.displayCountry, null) }
                .sortedBy { it.title }
        } catch (e: Exception) {
            Log.e("LoadCountries", "error", e)
            emit(Resource.error(Resource.ResourceEvent("LoadCountries.Error")))
            return@flow
        }
        mutex.withLock { if (currentQuery == query) emit(Resource.success(itemList)) }
    }
}
