/*
 * Posts a reminder notification for one subevent when an alarm fires. schedule() sets an
 * RTC_WAKEUP alarm whose PendingIntent starts this service with the subevent id. onStartCommand
 * hands that id to a new thread, which loads the subevent through EventDateQuery and builds the
 * notification only when a record is found and marked active. The text provider is read in
 * onCreate, so it is set before onStartCommand runs and showNotification uses it.
 */
package de.elmenex.messeapp.core.favorites;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import de.elmenex.messeapp.core.gcm.NotificationHelper;
import de.elmenex.messeapp.core.tools.AppUtils;

import eventdate.EventDate;
import eventdate.EventDateQuery;

import app.res.AppGlobals;
import app.res.CoreApplication;
import app.res.DrawableIds;
import app.res.StringIds;

/**
 * Shows a reminder notification for a subevent.
 */
public class SubeventReminderService extends Service {

    private static final String TAG = SubeventReminderService.class.getSimpleName();
    /** The reminder comes this long before the subevent starts. */
    private static final long REMINDER_LEAD_MILLIS = 15 * 60 * 1000;
    private SubeventTextProvider textProvider;

    private void showNotification(EventDate subevent) {

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, NotificationHelper.NOTIFICATION_CHANNEL_APP_ID);

        mBuilder.setSmallIcon(DrawableIds.notificationIcon);
        mBuilder.setContentTitle(textProvider.contentTitle(subevent));
        mBuilder.setContentText(textProvider.contentText(subevent));
        mBuilder.setSubText(textProvider.subText(subevent));
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(textProvider.bigContentTitle(subevent));
        bigTextStyle.bigText(textProvider.bigText(subevent));
        bigTextStyle.setSummaryText(textProvider.summaryText(subevent));
        mBuilder.setStyle(bigTextStyle);
        mBuilder.setColor(AppUtils.getResourceColor(StringIds.notificationColor));

        Intent resultIntent = new Intent(this, ((CoreApplication)getApplication()).getMainActivityClass());
        resultIntent.putExtra("subeventId", subevent.getId());

        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The request code is the current time cast to int, so each reminder gets its own
        // PendingIntent and an earlier reminder's subeventId extra is not reused. FLAG_IMMUTABLE
        // keeps the intent from being changed by whoever sends it.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), resultIntent, PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(resultPendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = mBuilder.build();

        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // A time-based id posts each reminder as a separate notification instead of replacing the
        // previous one.
        notificationManager.notify((int) System.currentTimeMillis(), notification);
    }

    private EventDate loadSubevent(String subeventId) {

        // try-with-resources closes the query on every path, including the early return.
        try (EventDateQuery subeventQuery = EventDateQuery.builder().build()) {
            EventDate subevent = subeventQuery.findById(subeventId);

            if (subevent != null) {

                // A missing id and an inactive record both end in null, and then remindSubevent
                // shows nothing.
                if (subeventQuery.getRecord(subevent).isActiveOffset()) return subevent;
            }
        }

        return null;
    }

    private void remindSubevent(String subeventId) {

        EventDate subevent = loadSubevent(subeventId);

        if (subevent != null) {
            showNotification(subevent);
        }
    }

    /**
     * Sets the alarm that starts this service with the subevent's id, a while before the subevent starts (at once when
     * that time has passed). Each subevent has its own alarm; the service shows the reminder only while the subevent
     * is still a favourite.
     */
    public static void schedule(Context context, EventDate subevent) {

        // Without a start time there is no alarm time to compute, so nothing is scheduled.
        if (subevent.getStartDateTime() == null) return;

        Intent intent = new Intent(context, SubeventReminderService.class);
        intent.putExtra("subeventId", subevent.getId());
        // The request code is the id's hash, so scheduling the same subevent again gives an equal
        // PendingIntent, and AlarmManager replaces the earlier alarm instead of adding a second
        // one.
        PendingIntent operation = PendingIntent.getService(context, subevent.getId().hashCode(), intent, PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, subevent.getStartDateTime().getTime() - REMINDER_LEAD_MILLIS, operation);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        // Null means clients cannot bind; the service only runs when an intent such as the alarm's
        // starts it.
        return null;
    }

    @Override
    public void onCreate() {

        Log.i(TAG, "service created");
        textProvider = AppGlobals.getCache().getTextProvider();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        final String subeventId = intent.getStringExtra("subeventId");

        // The lookup and notification run on a separate thread so they stay off the main thread,
        // which calls onStartCommand.
        new Thread(() -> remindSubevent(subeventId)).start();

        // START_NOT_STICKY: if the process is killed, the service is not restarted to redeliver
        // this id.
        return START_NOT_STICKY;
    }

    /**
     * Supplies every text of the reminder; showNotification calls all six methods with the same
     * subevent.
     */
    public interface SubeventTextProvider {

        String contentTitle(EventDate subevent);

        String contentText(EventDate subevent);

        String subText(EventDate subevent);

        String bigContentTitle(EventDate subevent);

        String bigText(EventDate subevent);

        String summaryText(EventDate subevent);
    }
}
