/*
 * Turns push-style string maps into Android notifications and posts them, and also creates the two
 * notification channels and fetches the FCM token. Raw push data enters through postNotification
 * or postNotificationWithId, and separate fields enter through sendNotification, which packs them
 * into the same map. Every path runs buildNotification and then displayNotification. On Android 8
 * and later, the channel ids must belong to channels already created by
 * createNotificationChannels, or the notification is not shown.
 */
package de.elmenex.messeapp.core.gcm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.messaging.FirebaseMessaging
import de.elmenex.messeapp.core.tools.AppUtils
import javax.inject.Inject
import javax.inject.Singleton
import app.config.ScreenHost
import app.res.AppGlobals
import app.res.DrawableIds
import app.res.ResourceIds
import text.StringUtils
import match.backend.BackendHelper

@Singleton
class NotificationHelper @Inject constructor(
    private val contextProvider: ScreenHost
) {
    /**
     * Creates the app channel and the match channel, both with high importance, using titles read
     * from string resources.
     */
    fun createNotificationChannels(context: Context) {
        // notification channel kann nicht mehr geändert werden (erneut erstellen bringt nichts)

        val appChannelTitle = AppUtils.getResourceString(ResourceIds.defaultChannelTitle)
        val appNotificationChannel = NotificationChannel(
            NOTIFICATION_CHANNEL_APP_ID,
            appChannelTitle,
            NotificationManager.IMPORTANCE_HIGH
        )

        val matchChannelTitle = AppUtils.getResourceString(ResourceIds.matchChannelTitle)
        val matchNotificationChannel = NotificationChannel(
            NOTIFICATION_CHANNEL_MATCH_ID,
            matchChannelTitle,
            NotificationManager.IMPORTANCE_HIGH
        )

        val notificationManager = context.getSystemService(NotificationManager::class.java)!!

        notificationManager.createNotificationChannel(appNotificationChannel)
        notificationManager.createNotificationChannel(matchNotificationChannel)


    }
    /**
     * Returns null when "message" is null or empty, so no notification is shown. Tapping the
     * notification opens the deep-link activity with the action, topic and optional notification id as
     * extras.
     */
    fun buildNotification(data: Map<String, String?>, channelId: String): Notification? {
        val message = data["message"]
        val activityName = data["actionParam"]
        if (StringUtils.isEmpty(message)) {
            return null
        }

        val activityTracker = AppGlobals.Shared.appInstance
        val context = contextProvider.context
        val title: String? = data["title"]
        val builder = NotificationCompat.Builder(context, channelId)
        builder.setSmallIcon(DrawableIds.notificationIcon)
        builder.setContentTitle(title)
        builder.setContentText(message)

        builder.setStyle(NotificationCompat.BigTextStyle()
            .setBigContentTitle(title)
            .bigText(message))

        // Any non-null "sound" value turns on the default notification sound; the value itself is
        // not read.
        if (data["sound"] != null) {
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        }

        // Action type, action parameter and topic are copied as they are, null included, while the
        // notification id extra is added only when present.
        val intent = Intent(context, activityTracker.externalIntentActivityClass)
        intent.putExtra("Extra.ActionType", data["actionType"])
        intent.putExtra("Extra.ActionParam", data["actionParam"])
        intent.putExtra("Extra.TopicId", data["topic"])
        if (data["notificationId"] != null) {
            intent.putExtra("Extra.NotificationId", data["notificationId"])
        }
        // Example: title "Hi" and message "Match" give "Hi_Match", and a null title gives just
        // "Match".
        intent.putExtra("Extra.TrackingName", "" + (if (data["title"] == null) "" else data["title"] + "_") + data["message"])

        // The request code comes from the truncated current time so each tap intent gets its own
        // PendingIntent. Equal intents with the same code would share one, and without an update
        // flag the first extras would stay.
        val pendingIntent = PendingIntent.getActivity(
            context,
            System.currentTimeMillis().toInt(),
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        builder.setContentIntent(pendingIntent)
        val notification = builder.build()
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        return notification
    }


    /**
     * Registers a FirebaseApp named "firebaseFcm" from the sender id and the API key resource,
     * then asks its FirebaseMessaging for the token asynchronously. Initializing a second app
     * under that name in one process throws, so this may run only once per process.
     */
    fun requestFcmToken() {
        val apiKey = AppUtils.getResourceString(ResourceIds.firebaseApiKey)
        val options = FirebaseOptions.Builder()
            .setProjectId("api-project-$FIREBASE_APP_ID")
            .setApplicationId("1:$FIREBASE_APP_ID:android:YOUR_APP_HASH")
            .setApiKey(apiKey)
            .setGcmSenderId(FIREBASE_APP_ID)
            .build()
        val firebaseApp = FirebaseApp.initializeApp(AppGlobals.Shared.context, options, "firebaseFcm")
        val firebaseMessaging = firebaseApp.get(FirebaseMessaging::class.java)
        firebaseMessaging.token.addOnCompleteListener {
            handleTokenResult(it)
        }
    }

    /**
     * On success, the token is saved under "fcmToken" with an asynchronous apply before
     * BackendHelper.ensureAppDevice is called. A failure is only logged, keeps any earlier stored
     * token and is not retried.
     */
    private fun handleTokenResult(task: Task<String?>) {
        if (task.isSuccessful) {
            val token = task.result
            Log.d("NotificationManager", "fcm token received")
            AppUtils.getPreferences().edit().putString("fcmToken", token).apply()
            BackendHelper.ensureAppDevice()
        } else {
            Log.e("NotificationManager", "failed to request fcm token", task.exception)
        }
    }


    fun displayNotification(notification: Notification?, notificationID : Int) {
        if (notification == null) {
            return
        }
        val notificationManager = NotificationManagerCompat.from(contextProvider.context)
        // negative ids get a time based id
        val newId = when{
            notificationID <= -1 -> System.currentTimeMillis().toInt()
            else -> notificationID
         }
        notificationManager.notify(newId, notification)
    }

    /**
     * Title, message and topic are always put, possibly as null, so a null or empty message posts
     * nothing. NotificationId only reaches the tap intent as an extra, and the notification itself
     * gets a time-based id.
     */
    fun sendNotification(
            title: String?,
            message: String?,
            topic: String?,
            actionType: String?,
            actionParam: String?,
            sound: Boolean,
            channelId: String,
            notificationId: String?
    ) {
        val data = HashMap<String, String?>()
        data["title"] = title
        data["message"] = message
        data["topic"] = topic
        if (actionType != null) {
            data["actionType"] = actionType
        }
        if (actionParam != null) {
            data["actionParam"] = actionParam
        }
        if (sound) {
            data["sound"] = "default"
        }
        if (notificationId != null) {
            data["notificationId"] = notificationId
        }
        postNotification(data, channelId)
    }

    /**
     * A fixed id lets a later post with the same id update this notification in place.
     */
    fun postNotificationWithId(data: Map<String, String?>, notificationId: Int, channelId: String) {
        val notification = buildNotification(data, channelId)
        displayNotification(notification, notificationId)
    }
    fun postNotification(data: Map<String, String?>, channelId: String) {
        val notification = buildNotification(data, channelId)
        displayNotification(notification, -1)
    }

    companion object {
        // sender id of the Firebase project used for messaging
        private const val FIREBASE_APP_ID = "YOUR_SENDER_ID"

        /**
         * Android keys existing channels on the device by these ids, so changing one creates a new
         * channel instead of altering the old one.
         */
        const val NOTIFICATION_CHANNEL_APP_ID = "DefaultAppNotificationChannel"
        const val NOTIFICATION_CHANNEL_MATCH_ID = "MatchNotificationChannel"
    }
}
