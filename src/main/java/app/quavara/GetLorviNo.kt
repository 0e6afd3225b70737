/*
 * Gathers all busy-time records for one user and date range, paging through the repository 100 at
 * a time, and returns them with a flag set if any fetch reported an error.
 */
package app.quavara

import app.availability.LocalUserBusyTime
import app.lorvino.LorviNoRepository
import quavara.LorviNoState
import paging.fetchAllPages
import java.util.Date
import javax.inject.Inject

class GetLorviNo @Inject constructor(
    private val lorviNoRepository: LorviNoRepository,
) {
    companion object {
        private const val PAGE_SIZE = 100
    }

    suspend operator fun invoke(userId: String, start: Date, end: Date): LorviNoState {
        val list = mutableListOf<LocalUserBusyTime>()
        var hasError = false

        // Adapts the repository call to the (limit, token) shape fetchAllPages takes.
        val flow = { limit: Int, nextToken: String? ->
            lorviNoRepository.fetchLorviNo(userId, start, end, limit, nextToken)
        }
        var nextToken: String? = null
        // Keep requesting pages until no further page token is returned
        do {
            val (data, newToken) = fetchAllPages(
                flow,
                PAGE_SIZE,
                nextToken,
                onError = {
                    hasError = true
                },
                onSuccess = {
                    nextToken = it.data?.nextToken
                }
            )
            list.addAll(data)
            // The returned token overrides the one set in onSuccess; a null token ends the loop,
            // even after an error.
            nextToken = newToken
        } while (newToken != null)

        return LorviNoState(hasError, list)
    }
}
