package interactor

import app.model3.MatchEntity
import app.persons.SotUserItem
import common.Resource
import de.elmenex.messeapp.core.business.domain.model.appsync.PaginatedResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import match.backend.BackendHelper
import match.backend.MatchApiClient
import javax.inject.Inject

/**
 * Loads one page of the user's match connections, narrowed by the filter text. The next token is
 * the number of the following page, or null on the last page.
 */
class LoadUsersInteractor @Inject constructor() {
    fun execute(page: Int, filter: String?): Flow<Resource<PaginatedResult<MatchEntity>>> = flow {
        emit(Resource.loading())
        val result = try {
            BackendHelper.fetchMatchItems(MatchApiClient.MatchItemType.CONNECTED, page, PAGE_SIZE, filter)
        } catch (e: Exception) {
            emit(Resource.error(Resource.ResourceEvent("LoadUsers.Error")))
            return@flow
        }
        // Only persons can be picked; exhibitor rows of the match list are left out.
        val users = result.matchItems.filterIsInstance<SotUserItem>().map { it.value }
        emit(Resource.success(PaginatedResult(users, if (result.hasMore) (page + 1).toString() else null)))
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
