package app.lorvino

import app.availability.LocalUserBusyTime
import common.Resource
import de.elmenex.messeapp.core.business.domain.model.appsync.PaginatedResult
import java.util.Date
import kotlinx.coroutines.flow.Flow

/**
 * The busy times of one user between start and end, one page per call.
 */
interface LorviNoRepository {
  fun fetchLorviNo(
    userId: String,
    start: Date,
    end: Date,
    limit: Int,
    nextToken: String?
  ): Flow<Resource<PaginatedResult<LocalUserBusyTime>>>
}
