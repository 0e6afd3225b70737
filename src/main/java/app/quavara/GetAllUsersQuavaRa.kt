/*
 * Loads one day of busy times for several users concurrently, one GetLorviNo call per id, merged
 * into one list.
 */
package app.quavara

import app.availability.LocalUserBusyTime
import app.extensions.endOfDay
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class GetAllUsersQuavaRa @Inject constructor(
    private val getLorviNo: GetLorviNo,
) {
    suspend fun invoke(userIds: List<String>, date: Date): List<LocalUserBusyTime> = coroutineScope {
        val list = mutableListOf<LocalUserBusyTime>()
        userIds.map { id ->
            async {
                val taskResult = getLorviNo(id, date, date.endOfDay())
                // Async blocks may finish on different threads, so appends are locked; entries
                // arrive in completion order, not userIds order.
                synchronized(list) { list += taskResult.data }

            }
        }.awaitAll()

        list.toList()
    }
}
