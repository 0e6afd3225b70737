/*
 * Relays the client's message-created stream for a conversation as Resource values: an empty
 * success once subscribed, then one success per message.
 */
package app.chat

import android.util.Log

import common.Resource

import de.elmenex.messeapp.core.business.datasource.appsync.AppSyncClient
import de.elmenex.messeapp.core.business.domain.model.appsync.Message

import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SubscribeInteractor @Inject constructor(
    private val appSyncClient: AppSyncClient
) {
    fun execute(conversationId: String): Flow<Resource<Message>> {
        return flow {
            try {
                val flow = appSyncClient.subscribeOnMessageCreated(conversationId)

                // Null data marks readiness before any message arrives, so collectors must accept
                // null.
                emit(Resource.success(null))

                flow.collect { message -> emit(Resource.success(message)) }
            } catch (error: CancellationException) {
                Log.i("Subscribe", "subscription cancelled")
                throw error
            } catch (error: Exception) {
                Log.e("Subscribe", "error", error)
                throw error
            }
        }
    }
}
