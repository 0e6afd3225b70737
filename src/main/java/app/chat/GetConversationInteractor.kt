/*
 * Looks up the conversation between two users as a cold flow that emits loading, then success;
 * createIfNeeded picks a plain lookup or a get-or-create call, and errors are logged and rethrown.
 */
package app.chat

import android.util.Log

import common.Resource

import de.elmenex.messeapp.core.business.datasource.appsync.AppSyncClient
import de.elmenex.messeapp.core.business.domain.model.appsync.Conversation

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetConversationInteractor @Inject constructor(
    private val appSyncClient: AppSyncClient
) {
    fun execute(userId: String, opponentId: String, createIfNeeded: Boolean): Flow<Resource<Conversation>> {
        return flow {
            try {
                emit(Resource.loading())

                // Nullable because the plain lookup may return null; a missing conversation is
                // still emitted as success with null data.
                val conversation: Conversation? = if (createIfNeeded) {
                    appSyncClient.getOrCreateConversation(userId, opponentId, false)
                } else {
                    appSyncClient.getConversation(userId, opponentId)
                }

                emit(Resource.success(conversation))
            } catch (error: Exception) {
                Log.e("GetConversation", "error", error)
                throw error
            }
        }
    }
}
