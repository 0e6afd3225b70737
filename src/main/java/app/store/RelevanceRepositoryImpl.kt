package app.store

import app.model2.RelevanceConfig
import app.model2.Result
import app.model2.UiError
import app.model2.failure
import app.model2.success
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/**
 * Everything is held in memory only, in the one instance that the relevance calculation fills and the notification
 * chain reads.
 */
@javax.inject.Singleton
class RelevanceRepositoryImpl @Inject constructor() : ContactStore {

    private val relevanceById: MutableStateFlow<ConcurrentHashMap<String, List<RelevanceConfig>>> =
        MutableStateFlow(ConcurrentHashMap())

    private val relevanceCache:
            MutableStateFlow<ConcurrentHashMap<String, List<RelevanceConfig>>> =
        MutableStateFlow(ConcurrentHashMap())

    // Takes the first config for the id, caches it and removes it from the pending list
    override suspend fun fetchContact(id: String): Result<UiError, RelevanceConfig> {
        // An unknown id or an empty list fails without changing either map.
        // Reads and drops the consumed head in one step: [a, b, c] becomes [b, c], and once the last
        // is taken an empty list remains.
        var taken: RelevanceConfig? = null
        relevanceById.first().computeIfPresent(id) { _, list ->
            list.firstOrNull()?.let { taken = it; list.drop(1) } ?: list
        }
        val relevance = taken ?: return failure(UiError.UnknownError)
        // The cache keeps only the most recently fetched config for each id.
        relevanceCache.update { cache ->
            cache.apply { put(id, listOf(relevance)) }
        }
        return success(relevance)
    }

    override fun saveContacts(
        updatedRelevance: Map<String, List<RelevanceConfig>>,
    ): Result<UiError, Unit> {
        // putAll replaces the whole list for an id that is already present.
        relevanceById.update { map ->
            map.apply { putAll(updatedRelevance) }
        }
        return success(Unit)
    }

}
