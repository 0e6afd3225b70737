/*
 * Wraps one paginated busy-time request for a user and date range in a cold Flow of Resource
 * states. It emits loading first, then either success with the page or, on failure, a logged error
 * event.
 */
package app.lorvino

import android.util.Log
import common.Resource
import de.elmenex.messeapp.core.business.datasource.appsync.impl.AmplifyClient
import de.elmenex.messeapp.core.business.domain.model.appsync.PaginatedResult
import app.availability.LocalUserBusyTime
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class AmplifyLorviNoRepository @Inject constructor(
  private val amplifyClient: AmplifyClient,
) : LorviNoRepository {
  override fun fetchLorviNo(
    userId: String,
    start: Date,
    end: Date,
    limit: Int,
    nextToken: String?
  ): Flow<Resource<PaginatedResult<LocalUserBusyTime>>> = flow {
    try {
      emit(Resource.loading())
      val lorviNo =
        amplifyClient.getLorviNo(
          userId,
          start,
          end,
          limit,
          nextToken
        )
      emit(Resource.success(lorviNo))
    } catch (e: Exception) {
      Log.e("LoadLorviNo", "error", e)
      emit(Resource.error(Resource.ResourceEvent("LoadLorviNo.Error")))
      // After the error state is emitted, the exception is rethrown, so collectors must catch it
      // or the collecting coroutine fails.
      throw RuntimeException("LoadLorviNo error: $e")
    }
  }
}
