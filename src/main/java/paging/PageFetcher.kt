package paging

import common.Resource
import de.elmenex.messeapp.core.business.domain.model.appsync.PaginatedResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

/**
 * Fetches one page of at most limit items, starting after nextToken (null for the first page).
 */
fun interface PageFetcher<T> {
    fun fetch(limit: Int, nextToken: String?): Flow<Resource<PaginatedResult<T>>>
}

/**
 * Collects one page. onSuccess gets the finished page, onError the error resource; loading
 * resources are skipped. A fetch that fails after its error resource ends here, and the result is
 * then an empty page without a next token.
 */
suspend operator fun <T> PageFetcher<T>.invoke(
    limit: Int,
    nextToken: String?,
    onSuccess: (Resource<PaginatedResult<T>>) -> Unit,
    onError: (Resource<PaginatedResult<T>>) -> Unit,
): PaginatedResult<T> {
    var page = PaginatedResult<T>(emptyList(), null)
    fetch(limit, nextToken)
        .catch { }
        .collect { resource ->
            when {
                resource.isLoading -> Unit
                resource.event != null -> onError(resource)
                else -> {
                    onSuccess(resource)
                    resource.data?.let { page = it }
                }
            }
        }
    return page
}

/**
 * Fetches page after page from nextToken on until no further token comes back, and returns all
 * items. After a failed page it stops and returns the items so far, without a token.
 */
suspend fun <T> fetchAllPages(
    fetch: (limit: Int, nextToken: String?) -> Flow<Resource<PaginatedResult<T>>>,
    limit: Int,
    nextToken: String?,
    onError: (Resource<PaginatedResult<T>>) -> Unit,
    onSuccess: (Resource<PaginatedResult<T>>) -> Unit,
): PaginatedResult<T> {
    val items = mutableListOf<T>()
    var token = nextToken
    do {
        var failed = false
        val page = PageFetcher(fetch).invoke(limit, token, onSuccess) {
            failed = true
            onError(it)
        }
        if (failed) return PaginatedResult(items, null)
        items.addAll(page.items)
        token = page.nextToken
    } while (token != null)
    return PaginatedResult(items, null)
}
