/*
 * Runs data updates in a started Android service. onStartCommand stores three flags from the
 * intent extras and posts the start ID to a handler on a background thread. That handler starts
 * either a news-only or a full update through UpdateManager. If the update does not start, that
 * start ID is stopped at once. Otherwise the service waits for an UpdateFinishedEvent on the main
 * thread, may post a notification about news that were not there before the update, and then
 * stops.
 */
package de.elmenex.messeapp.core.update;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import de.elmenex.messeapp.core.tools.AppUtils;

import app.news.NewsItem;

import app.update.UpdateManager;

import app.data.entity.EntityRecord;

import app.res.AppGlobals;
import app.res.ResourceIds;

import events.UpdateFinishedEvent;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import model.EntityKind;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Observable;

public class DataUpdateService extends InjectableService {

    private static final String TAG = "DataUpdateService";
    private UpdateHandler handler;
    private boolean showNotification;
    private boolean newsUpdate;
    private boolean silentMode;
    /**
     * News IDs present before the update; filled on the handler thread and read on the main thread
     * when the update finishes.
     */
    private Set<String> cachedIds;

    @Inject
    public Realm realm;

    @Inject
    public Realm secondaryRealm;

    @Inject
    public UpdateManager dataManager;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "service created");

        // Start messages run one at a time on this background-priority thread, off the main
        // thread.
        HandlerThread thread = new HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        handler = new UpdateHandler(thread.getLooper());

        // Needed so onUpdateFinishedEvent is delivered; the unregister in onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "service destroyed");

        EventBus.getDefault().unregister(this);
        handler.getLooper().quit();
        realm.close();
        secondaryRealm.close();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start overwrites these flags, and the handler reads them only when its message
        // runs, so a newer start changes what an earlier message does. Missing extras read as
        // false, which gives a full update that is not silent and no notification.
        showNotification = intent.getBooleanExtra("showNotification", false);
        newsUpdate = intent.getBooleanExtra("newsUpdate", false);
        silentMode = intent.getBooleanExtra("silentMode", false);

        // for each start request send a message to start a job and deliver the
        // start ID so we know which request we're stopping when we finish the job
        Message msg = handler.obtainMessage();
        msg.arg1 = startId;
        handler.sendMessage(msg);

        // If we get killed after returning from here, do not restart
        return START_NOT_STICKY;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFinishedEvent(UpdateFinishedEvent event) {

        // stopSelf() without an ID stops the service whatever start requests came after this
        // update began.
        if (event.getResult().isSuccessful() && showNotification) {
            notifyUnviewedNews();
        }

        stopSelf();
    }

    private void notifyUnviewedNews() {
        // Collects names of NEWS_ITEM records with viewed true. It then keeps news whose realmId
        // is not among those names and was not in cachedIds, so only items added by this update
        // are reported.
        List<String> ids = Observable.fromIterable(secondaryRealm.where(EntityRecord.class)
                .equalTo("viewed", Boolean.TRUE).equalTo("typeString", EntityKind.NEWS_ITEM.name())
                .findAll()).map(EntityRecord::getName).toList().blockingGet();

        String[] args = ids.toArray(new String[0]);

        // find all unviewed news which are not in cache
        List<NewsItem> list = Observable.fromIterable(realm.where(NewsItem.class).not()
                .in("realmId", args).findAll()).filter(this::isNotCached).toList().blockingGet();

        // show notification with the news
        if (!list.isEmpty()) {
            showNewItemsNotification(list);
        }
    }

    /**
     * Collects the ids of all news currently stored.
     */
    private void cacheRealmIds() {
        try (Realm cache = AppGlobals.getInstance().getRealmInstance()) {
            RealmResults<NewsItem> qr = cache.where(NewsItem.class).findAll();
            // The IDs are copied into a set before the try block closes the Realm, since results
            // of a closed Realm cannot be read.
            cachedIds = new HashSet<>(Observable.fromIterable(qr).map(DataUpdateService::getId).toList().blockingGet());
        }
    }

    private boolean isNotCached(NewsItem item) throws Exception {
        return !cachedIds.contains(item.getRealmId());
    }

    private static String getId(NewsItem item) throws Exception {
        return item.getRealmId();
    }

    private void showNewItemsNotification(Collection<NewsItem> newsItems) {
        String title = AppUtils.getResourceString(ResourceIds.newsNotificationTitle);
        String ticker = AppGlobals.getInstance().getSettings().getNotificationTicker();
        String message;

        // One item shows its title; for three items the count format receives 3.
        if (newsItems.size() == 1) {
            message = newsItems.iterator().next().getTitle();
        } else {
            message = String.format(AppUtils.getResourceString(ResourceIds.newsNotificationCountFormat), newsItems.size());
        }

        AppGlobals.getInstance().getNotificationHelper().sendNotification(title, message, ticker, null, null, false,
                "DefaultAppNotificationChannel", null);
    }

    // Handler that receives messages from the thread
    private class UpdateHandler extends Handler {

        private UpdateHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // The snapshot is taken before the update starts so notifyUnviewedNews can tell new
            // items from existing ones.
            if (showNotification) {
                cacheRealmIds();
            }

            if (newsUpdate) {
                // On a false return this start ID is stopped here instead of waiting for the
                // finish event; silentMode true passes false.
                if (!dataManager.startNewsUpdate(!silentMode)) {
                    stopSelf(msg.arg1);
                }
            } else {
                Log.i(TAG, "update all");
                if (!dataManager.resetAndStartUpdate(!silentMode)) {
                    stopSelf(msg.arg1);
                }
            }
        }
    }
}
