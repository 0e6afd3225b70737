/*
 * Downloads the files listed as FileEntry records in parallel inside one Realm transaction, and
 * reports the outcome to a DownloadCallback. start stores the entry source and callback and runs
 * the AsyncTask. onPreExecute notifies the callback, registers on the EventBus and copies a
 * bundled script. doInBackground runs one download pass and, if any downloads are still pending, a
 * second pass over only those, then commits the version updates made by successful downloads.
 * onProgress raises a counter that is posted to the UpdateManager once a RealmUpdateFinishedEvent
 * has arrived, and onPostExecute or onCancelled unregisters and reports.
 */
package download;

import okhttp3.OkHttpClient;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import androidx.arch.core.util.Function;

import app.res.AppGlobals;
import app.res.ResourceIds;

import app.error.AppException;

import events.RealmUpdateFinishedEvent;

import app.data.realm.FileEntry;

import app.update.UpdateManager;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.inject.Inject;
import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import de.elmenex.messeapp.core.tools.AppUtils;

import text.StringUtils;

import io.reactivex.Observable;

import task.TaskCancelledException;

public class FileDownloadTask extends AsyncTask<Void, Void, Boolean> implements DialogInterface.OnCancelListener, DownloadRequest.TaskListener<Void> {

    /**
     * AsyncTask calls onStart first, then one of the other three; onFailure gets true when a
     * download failed with an AppException.
     */
    public interface DownloadCallback {
        void onSuccess();

        void onFailure(boolean unauthorized);

        void onDownloadCancelled();

        void onStart();
    }

    private Provider<Realm> realmProvider;

    private OkHttpClient client;

    private DownloadCallback listener;

    /**
     * Applied to the transaction's Realm on the first pass only; the retry reads pendingDownloads
     * instead.
     */
    private Function<Realm, List<FileEntry>> itemsProvider;

    //number of downloaded resources
    private int completedCount;
    //number of total resources
    private int totalCount;
    private boolean force;
    /**
     * Set when a download's failure cause is an AppException, and handed to onFailure.
     */
    private boolean unauthorized;
    /**
     * Stays false until a RealmUpdateFinishedEvent arrives; until then progress is counted but not
     * posted.
     */
    private boolean showProgress;
    /**
     * Keyed by the escaped request URL; filled as requests are built and emptied by successes, so
     * whatever is left after a pass is what the retry downloads.
     */
    private Map<String, FileEntry> pendingDownloads;

    @Inject
    FileDownloadTask(Provider<Realm> realmProvider, OkHttpClient client) {
        this.realmProvider = realmProvider;
        this.client = client;
        this.pendingDownloads = new HashMap<>();
    }

    /**
     * AsyncTask allows execute only once per instance, so each download run needs a new task.
     */
    public void start(Function<Realm, List<FileEntry>> itemsProvider, DownloadCallback listener) {
        this.listener = listener;
        this.itemsProvider = itemsProvider;
        execute();
    }

    /**
     * Returns true when every submitted download succeeded; for example, if 3 of 10 entries need
     * an update and 1 fails, that entry stays in pendingDownloads and the result is false.
     */
    private boolean runDownloads(Realm realm)
            throws TaskCancelledException, InterruptedException, AppException {

        ExecutorService pool = Executors.newFixedThreadPool(8);
        try {
            // The map is empty on the first pass, so the provider's list is used; on the retry
            // only the still-pending entries are filtered again.
            List<FileEntry> fileEntries = Observable.fromIterable(new ArrayList<>(pendingDownloads.isEmpty() ? itemsProvider.apply(realm) : pendingDownloads.values()))
                    .filter(FileDownloadTask::needsUpdate)
                    .toList().blockingGet();

            // Denominator of the progress text.
            totalCount = fileEntries.size();

            int i = 0;
            List<Future<WebserviceResponse<Void>>> futures = submitRequests(fileEntries, pool);

            // invokeAll returns futures in the order of the submitted list, so index i pairs each
            // future with its entry.
            for (Future<WebserviceResponse<Void>> future : futures) {
                FileEntry fileEntry = fileEntries.get(i);
                handleResult(future, fileEntry);
                i += 1;
            }
        } finally {
            pool.shutdown();
        }

        return pendingDownloads.isEmpty();
    }

    private void handleResult(Future<WebserviceResponse<Void>> future, FileEntry targetEntry) throws TaskCancelledException, AppException {
        // Checked before each result, so a cancel during the result loop aborts the run and
        // doInBackground rolls back the transaction.
        if (isCancelled()) { throw new TaskCancelledException(); }

        try {
            WebserviceResponse<Void> result = future.get();

            if (!result.success) {
                // A failed response only logs, so the entry stays pending for the retry.
                Log.e("DownloadFiles", "failed to download file " + targetEntry.getUrl());
                return;
            }

            // Removes the entry only when result.url equals the URL used as the key in
            // submitRequests.
            pendingDownloads.remove(result.url);

            //update the version number
            targetEntry.setLocalVersion(targetEntry.getVersion());
        } catch (ExecutionException e) {
            // An AppException aborts the whole run; any other failure just logs and leaves the
            // entry pending.
            if (e.getCause() instanceof AppException) {
                unauthorized = true;
                throw (AppException) e.getCause();
            }
            Log.e("DownloadFiles", "failed to download file " + targetEntry.getUrl(), e);
        } catch (Exception e) {
            Log.e("DownloadFiles", "failed to download file " + targetEntry.getUrl(), e);
        }
    }

    /**
     * Builds one TO_FILE request per entry and blocks in invokeAll until all of them have
     * completed.
     */
    private List<Future<WebserviceResponse<Void>>> submitRequests(List<FileEntry> fileEntries, ExecutorService pool)
            throws TaskCancelledException, InterruptedException {

        List<DownloadRequest<Void>> requests = new ArrayList<>();
        for (FileEntry fileEntry : fileEntries) {
            if (isCancelled()) { throw new TaskCancelledException(); }

            DownloadRequest<Void> request = new DownloadRequest<>(this);
            // Escaping '#' keeps it in the path instead of starting a URL fragment.
            request.setUrl(fileEntry.getUrl().replace("#", "%23"));
            request.setFilePath(AppUtils.getFilesPath() + fileEntry.getLocalPath());
            request.setClient(client);
            request.setMode(DownloadRequest.RequestMode.TO_FILE);

            requests.add(request);
            // A duplicate URL overwrites the earlier entry, so only one of them is tracked.
            pendingDownloads.put(request.getUrl(),fileEntry);
        }

        return pool.invokeAll(requests);
    }

    /**
     * Both passes share one transaction. The preference flag forces the failure path by throwing
     * InterruptedException, which rolls back and returns false. The commit happens even when the
     * retry still has failures, so partial successes are kept while the result stays false.
     */
    @Override
    protected Boolean doInBackground(Void... params) {
        if (isCancelled()) { return false; }
        Realm db = realmProvider.get();
        db.beginTransaction();
        Boolean result;

        try {
            if (AppUtils.getPreferences().getBoolean("updatesAlwaysFailing", false)) { throw new InterruptedException("failing updates enabled"); }
            result = runDownloads(db);

            if (!result) {
                Log.w("DownloadFiles", pendingDownloads.size() + " downloads failed, try again");
                // Restarts the progress count for the retry, whose totalCount covers only the
                // pending entries.
                completedCount = 0;
                result = runDownloads(db);
            }

            db.commitTransaction();
            return result;
        } catch (TaskCancelledException | InterruptedException | AppException e) {
            if (db.isInTransaction()) {
                db.cancelTransaction();
            }
            return false;
        } catch (Throwable e) {
            if (db.isInTransaction()) {
                db.cancelTransaction();
            }
            // Unexpected errors roll back and are rethrown after the Realm is closed in finally.
            throw e;
        } finally {
            db.close();
        }
    }

    /**
     * True when the versions differ or the remote version is -1; for example, local 3 and remote 4
     * gives true, both 5 gives false, and both -1 gives true.
     */
    private static boolean needsUpdate(FileEntry entry) throws Exception {
        return entry.getLocalVersion() != entry.getVersion() || entry.getVersion() == -1;
    }


    @Override
    protected void onCancelled(Boolean result) {
        unregisterEvents();
        listener.onDownloadCancelled();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        unregisterEvents();

        if (result) {
            listener.onSuccess();
        } else {
            listener.onFailure(unauthorized);
        }
    }

    /**
     * Cancelling the dialog cancels the task with interruption of its worker thread.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        cancel(true);
    }

    /**
     * Runs on the main thread before doInBackground; registering here lets
     * RealmUpdateFinishedEvent reach the task while it works, and a failed script copy is only
     * logged.
     */
    @Override
    protected void onPreExecute() {
        listener.onStart();

        EventBus.getDefault().register(this);

        //copy native functions
        try {
            AppUtils.copyAssetToFile("nativeMethods.js", AppUtils.getFilesPath() + "/nativeMethods.js",
                    AppUtils.getContext().getAssets(), new byte[1024]);
        } catch (IOException e) {
            Log.w("DownloadFiles", "could not copy nativeMethods.js", e);
        }
    }

    /**
     * Any status turns on progress posting; a CANCELED status also cancels this download task.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRealmUpdateFinishedEvent(RealmUpdateFinishedEvent event) {
        showProgress = true;

        switch (event.status) {
            case CANCELED:
                cancel(true);
                break;
            default:
                break;
        }
    }

    private void unregisterEvents() {
        EventBus.getDefault().unregister(this);
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    // region: download listener

    @Override
    public void onProgress(WebserviceResponse<Void> response) {
        // Without a tracked activity the update is skipped, so completedCount is not raised for
        // that response.
        Activity activity = AppGlobals.getCache().getActivityTracker().getActivity();
        if (activity == null) { return; }

        // Runs the increment on the UI thread, so completedCount is changed there only.
        activity.runOnUiThread(() -> updateProgress());
    }

    @Override
    public void onFinish(WebserviceResponse<Void> response) {
    }

    @Override
    public void onError(WebserviceResponse<Void> response, Exception e) {
    }

    // endregion

    private void updateProgress() {
        // For example, after the third of ten files the message is the resource text followed by
        // "3/10".
        completedCount++;
        String message = StringUtils.format("%s %d/%d", AppUtils.getResourceString(ResourceIds.downloadProgressText), completedCount, totalCount);

        if (showProgress) {
            UpdateManager manager = AppGlobals.getCache().getUpdateManager();

            manager.state.message = message;
            manager.stateLiveData.postValue(manager.state);
        }
    }
}
