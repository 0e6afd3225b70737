/*
 * Receives Firebase Cloud Messaging pushes and decides whether each one becomes a system
 * notification. A push is handled only if its sender equals the stored sender id or the build is a
 * debug build, and its action type then picks the branch. In the foreground, match connection
 * pushes also post a MatchPersonsUpdatedEvent on the default EventBus, and chat pushes are parsed
 * so their conversation can be compared with the active one. Display is handed to the shared
 * NotificationHelper. The ServiceInitializer is created in onCreate and closed in onDestroy.
 */
package de.elmenex.messeapp.core.gcm

import android.util.Log
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.res.AppGlobals
import dagger.hilt.android.AndroidEntryPoint
import events.MatchPersonsUpdatedEvent
import org.greenrobot.eventbus.EventBus
import de.elmenex.messeapp.core.tools.ActionType
import de.elmenex.messeapp.core.tools.AppUtils
import initializer.ServiceInitializer
import javax.inject.Inject

@AndroidEntryPoint
class FcmListenerService : FcmListenerServiceBase() {
    
    @Inject
    lateinit var serviceInitializerFactory: ServiceInitializer.Factory

    private lateinit var serviceInitializer: ServiceInitializer
    
    override fun onCreate() {
        // Hilt injects the factory inside super.onCreate(), so the initializer can only be created
        // after this call.
        super.onCreate()
        serviceInitializer = serviceInitializerFactory.create(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        serviceInitializer.close()
    }

    override fun onNewToken(token: String) {
    }
    
    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        // messages from other senders are only handled if the app accepts them
        if (FIREBASE_APP_ID != message.from && !AppGlobals.Shared.isDebugBuild) {
            Log.d("FcmListenerService", "message discarded: $data")
            return
        }
        Log.d("FcmListenerService", "message received: ${data["message"]}")

        val actionType = ActionType.fromValue(data["actionType"])

        val isAppInForeground = !AppGlobals.Shared.appState().isInBackground()

        // In the background every message is shown. In the foreground, match connection messages
        // first invalidate the cached connections. Chat messages are shown unless their
        // conversation is the one stored as active.
        val postNotification = if (!isAppInForeground) {
            true
        } else when (actionType) {
            ActionType.SHOW_MATCH_CONNECTION_REQUEST,
            ActionType.SHOW_MATCH_CONNECTION_CONNECTED,
            -> {
                EventBus.getDefault().post(MatchPersonsUpdatedEvent(true))
                true
            }

            ActionType.PROCESS_CHAT_MESSAGE -> {
                // The actionParam string holds JSON whose "message" object carries the
                // conversation id. Example: convId "c1" with stored active "c1" gives false, so
                // nothing is shown. ConvId "c1" with no stored active conversation gives true,
                // because "c1" differs from null.
                val params = data["actionParam"]
                val paramsJson = ObjectMapper().readValue(params, ProcessChatMessageActionParamJson::class.java)
                // no notification for the conversation that is currently open
                paramsJson.message.convId == null || paramsJson.message.convId != AppUtils.getPreferences().getString("activeConversationId", null)
            }
            else -> true
        }


        if (postNotification) {
            // Chat pushes go to the match channel. Every other action, including match connection
            // pushes, goes to the app channel.
            AppGlobals.cache.notificationHelper().postNotification(data, if (actionType == ActionType.PROCESS_CHAT_MESSAGE) {
                NotificationHelper.NOTIFICATION_CHANNEL_MATCH_ID
            } else {
                NotificationHelper.NOTIFICATION_CHANNEL_APP_ID
            })
        }
    }

    companion object {
        private const val FIREBASE_APP_ID = "YOUR_SENDER_ID"
    }
}
