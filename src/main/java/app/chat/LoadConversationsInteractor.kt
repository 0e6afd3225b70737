/*
 * Loads one page of a user's conversations from the AppSync client as a flow that emits loading
 * first, then the page. A failure is logged and then rethrown, so it ends the flow and reaches the
 * collector.
 */
package app.chat

import android.util.Log

import common.Resource

import de.elmenex.messeapp.core.business.datasource.appsync.AppSyncClient
import de.elmenex.messeapp.core.business.domain.model.appsync.Conversation
import de.elmenex.messeapp.core.business.domain.model.appsync.PaginatedResult

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class LoadConversationsInteractor @Inject constructor(
    private val appSyncClient: AppSyncClient
) {
    fun execute(userId: String, nextToken: String?): Flow<Resource<PaginatedResult<Conversation>>> {
        return flow {
            // Both emits sit inside the try, so an exception the downstream collector throws
            // during emit is also logged here before it is rethrown.
            try {
                emit(Resource.loading())

                // One page of the user's conversations, newest message first; the caller's
                // nextToken is passed through unchanged.
                val paginatedResult = appSyncClient.getConversations(userId, DEFAULT_LIMIT, MEMBERS_LIMIT, nextToken)
                emit(Resource.success(paginatedResult))
            } catch (error: Exception) {
                Log.e("LoadConversations", "error", error)
                throw error
            }
        }
    }

    companion object {
        /** Conversations per page. */
        const val DEFAULT_LIMIT = 20

        /** Members loaded per conversation. */
        const val MEMBERS_LIMIT = 5
    }
}
