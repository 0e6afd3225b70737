/*
 * Fetches one page of a conversation's messages as a cold flow: loading, then success with the
 * whole PaginatedResult; errors are logged and rethrown to the collector.
 */
package app.chat

import android.util.Log

import common.Resource

import de.elmenex.messeapp.core.business.datasource.appsync.AppSyncClient
import de.elmenex.messeapp.core.business.domain.model.appsync.Message
import de.elmenex.messeapp.core.business.domain.model.appsync.PaginatedResult

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class LoadMessagesInteractor @Inject constructor(
    private val appSyncClient: AppSyncClient
) {
    fun execute(conversationId: String, nextToken: String?): Flow<Resource<PaginatedResult<Message>>> {
        return flow {
            try {
                emit(Resource.loading())

                // The page size is fixed at DEFAULT_LIMIT, and nextToken is passed through
                // unchanged to choose the page.
                val paginatedResult = appSyncClient.getMessages(conversationId, DEFAULT_LIMIT, nextToken)
                emit(Resource.success(paginatedResult))
            } catch (error: Exception) {
                Log.e("LoadMessages", "error", error)
                throw error
            }
        }
    }

    companion object {
        /**
         * Number of messages requested per call.
         */
        const val DEFAULT_LIMIT = 100
    }
}
