/*
 * Wraps one message-creation call in a cold flow: loading, then success with the created Message;
 * nothing is sent until collection, and failures are logged and rethrown to the collector.
 */
package app.chat

import android.util.Log

import common.Resource

import de.elmenex.messeapp.core.business.datasource.appsync.AppSyncClient
import de.elmenex.messeapp.core.business.domain.model.appsync.Message

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CreateMessageInteractor @Inject constructor(
    private val appSyncClient: AppSyncClient
) {
    fun execute(authorId: String, conversationId: String, content: String): Flow<Resource<Message>> {
        return flow {
            try {
                emit(Resource.loading())

                // The client takes the conversation id first, unlike the parameter order of
                // execute.
                val message = appSyncClient.createMessage(conversationId, authorId, content)
                emit(Resource.success(message))
            } catch (error: Exception) {
                Log.e("CreateMessage", "error", error)
                throw error
            }
        }
    }
}
