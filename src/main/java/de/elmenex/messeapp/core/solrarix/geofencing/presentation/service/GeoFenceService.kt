/*
 * Runs geofencing as a foreground service steered by intent actions. A "startForeground" intent
 * posts an ongoing notification on the channel that onCreate registers, then asks the injected
 * controller for geofences. "stopForeground" or the notification's stop action removes the
 * notification and ends the service. Tapping the notification opens the app's main activity with
 * the current topic key, while swiping it away or pressing its stop button sends the stop action
 * back here.
 */
package de.elmenex.messeapp.core.solrarix.geofencing.presentation.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.util.Log

import androidx.annotation.Keep
import androidx.core.app.NotificationCompat

import javax.inject.Inject

import app.di2.LongSource

import app.res.AppGlobals
import de.elmenex.di.R
import app.res.TopicManager

import geofence2.GeofenceEvent

import geofencing.GeoFencingController

@Keep
class GeoFenceService : GeoFenceServiceBase() {

    private fun startForegroundService() {


        // The overload that declares the location service type exists from Android Q on; older
        // versions use the two-argument form with the same notification id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(
                101,
                buildNotification().build(),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
            )
        } else {
            startForeground(101, buildNotification().build())
        }
    }

    private fun buildNotification(): NotificationCompat.Builder {

        val mainActivityIntent = Intent(
            this,
            AppGlobals.appInstance.mainActivityClass
        )

        mainActivityIntent.action = "main_action"
        // NEW_TASK lets a service context start an activity; CLEAR_TASK drops any existing task
        // first.
        mainActivityIntent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        mainActivityIntent.putExtra(
            "Extra.ActionType",
            "solrarix"
        )
        mainActivityIntent.putExtra("Extra.ActionParam", "")
        mainActivityIntent.putExtra("Extra.TopicId", topicManager.requireCurrent().key)

        // This channel id matches the one onCreate registers, so the notification has a channel to
        // post to.
        return NotificationCompat.Builder(this, "location_based_marketing").setContentTitle(
            this.resources.getString(
                R.string.geofencing_notification_title
            )
        )
            .setTicker(this.resources.getString(R.string.geofencing_notification_ticker))
            .setSmallIcon(R.drawable.ic_geofencing_notification)
            .setOngoing(true).setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(
                PendingIntent.getActivity(
                    this,
                    provideCurrentTime().toInt(),
                    mainActivityIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            )
            .setDeleteIntent(buildPendingIntentWithAction("stop_positioning_action"))
            .addAction(
                R.drawable.ic_geofencing_stop,
                this.resources.getString(R.string.geofencing_notification_stop),
                buildPendingIntentWithAction("stop_positioning_action")
            )
    }

    /**
     * Both callers pass the same action and request code 0, so the two PendingIntents are equal
     * and redeliver that action to onStartCommand.
     */
    private fun buildPendingIntentWithAction(action: String): PendingIntent {
        val caller = Intent(this, GeoFenceService::class.java)
        caller.action = action

        val pendingIntent = PendingIntent.getService(
            this,
            0,
            caller,
            PendingIntent.FLAG_IMMUTABLE
        )
        return pendingIntent
    }

    /**
     * onCreate runs before any onStartCommand, so the channel exists by the time
     * startForegroundService posts to it.
     */
    override fun onCreate() {
        super.onCreate()

        val notificationChannel = NotificationChannel(
            "location_based_marketing",
            resources.getString(R.string.geofencing_channel_name),
            NotificationManager.IMPORTANCE_LOW
        )

        val manager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        manager.createNotificationChannel(notificationChannel)
    }

    /**
     * After a START_STICKY restart the system may pass a null intent; its action is then null and
     * it falls to the else branch.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        when (intent?.action) {
            "startForeground" -> {
                Log.i("GEOFENCE_TEST", "Received Start Foreground Intent ")
                startForegroundService()
                geoFencingManager.onEvent(GeofenceEvent.OnGeoFencesRequested())
                // START_STICKY asks the system to recreate the service if it is killed.
                return START_STICKY
            }

            // both the explicit stop request and the notification's stop/delete action end the service
            "stopForeground",
            "stop_positioning_action" -> {

                Log.i("GEOFENCE_TEST", "Received Stop Foreground Intent")
                // Passing true also removes the ongoing notification before stopSelf ends the
                // service.
                stopForeground(true)
                stopSelf()
            }

            else -> super.onStartCommand(intent, flags, startId)
        }
        return super.onStartCommand(intent, flags, startId)

    }

    /**
     * These lateinit fields must be injected before onStartCommand or buildNotification reads
     * them, otherwise access throws.
     */
    @Inject
    lateinit var provideCurrentTime: LongSource

    @Inject
    lateinit var geoFencingManager: GeoFencingController

    @Inject
    lateinit var topicManager: TopicManager
}
