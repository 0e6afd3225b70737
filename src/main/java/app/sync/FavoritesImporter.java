/*
 * Downloads a JSON object of favorite ids grouped by kind, writes them as favorite records into a
 * topic's secondary Realm, and reports the outcome in a dialog. startImport runs ImportTask. Its
 * onPreExecute shows a non-cancelable progress dialog and keeps the screen on. Its doInBackground
 * resolves the topic and switches to it, fetches the map with fetchFavoriteMap, applies it with
 * importFavorites inside one transaction, and then restores the previous topic. onPostExecute
 * turns the resulting ImportStatus and count into a result dialog whose button runs the caller's
 * callback.
 */
package app.sync;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import app.data.entity.EntityRecord;
import util.CategoryUtils;
import model.EntityKind;
import app.realm.CalendarEntryObject;
import app.res.AppGlobals;
import app.res.ResourceIds;
import app.res.Topic;
import app.res.TopicManager;
import sync.ChangeStamp;

import de.elmenex.messeapp.core.tools.AppUtils;

import io.realm.Realm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoritesImporter {

    /**
     * Returns an empty map for an empty url or a missing body. Otherwise it reads the whole body
     * as one string, parses it as a JSON object and turns each key into a set of the string forms
     * of its array elements. For example, {"events":["a","b","a"],"news":[7]} gives events -> {a,
     * b} and news -> {"7"}, because the set drops the repeated id. A body that is not an object,
     * or a key whose value is not an array, throws JSONException.
     */
    private static Map<String, Set<String>> fetchFavoriteMap(String url) throws IOException, JSONException {
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(20L, TimeUnit.SECONDS).readTimeout(20L, TimeUnit.SECONDS).writeTimeout(20L, TimeUnit.SECONDS).build();
        if (AppUtils.isEmpty(url)) {
            return Collections.emptyMap();
        } else {
            Request.Builder requestBuilder = new Request.Builder().url(url);
            requestBuilder.get();
            ResponseBody body;
            // Network failures and timeouts in execute surface as IOException, which the task
            // reports as CONNECTION_TIMEOUT.
            if ((body = client.newCall(requestBuilder.build()).execute().body()) == null) {
                return Collections.emptyMap();
            } else {
                InputStream is = AppUtils.wrapStream(body.byteStream());
                final BufferedReader reader = new BufferedReader(new InputStreamReader(is));

                String line;
                final StringBuilder builder = new StringBuilder();
                try {
                    // Lines are joined without separators; for JSON this only removes whitespace
                    // between tokens.
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                } finally {
                    is.close();
                    reader.close();
                    body.close();
                }
                JSONObject json = new JSONObject(builder.toString());
                Map<String, Set<String>> result = new HashMap<>();

                final Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONArray array = json.getJSONArray(key);
                    Set<String> ids = result.get(key);
                    if (ids == null) {
                        ids = new HashSet<>();
                        result.put(key, ids);
                    }

                    for (int i = 0; i < array.length(); ++i) {
                        ids.add(array.get(i).toString());
                    }
                }

                return result;
            }
        }
    }

    /**
     * Maps a JSON key to an EntityKind; any other key yields null, which importFavorites logs and
     * skips.
     */
    private static EntityKind kindFromKey(String key) {
        switch (key) {
            case "organizations":
                return EntityKind.EXHIBITOR;
            case "events":
                return EntityKind.EVENT;
            case "products":
                return EntityKind.PRODUCT;
            case "persons":
                return EntityKind.PERSON;
            case "news":
                return EntityKind.NEWS_ITEM;
            case "eventdates":
                return EntityKind.EVENT_DATE;
            case "promotions":
                return EntityKind.PROMOTION;
            case "trademarks":
                return EntityKind.TRADEMARK;
            case "joboffers":
                return EntityKind.JOB_OFFER;
            default:
                return null;
        }
    }

    /**
     * Must be called on the main thread, since AsyncTask runs onPreExecute and onPostExecute
     * there; finishedNotification runs only after the user closes the result dialog.
     */
    public static void startImport(Activity activity, String url, String topicRealmId, Runnable finishedNotification) {
        ImportTask task = new ImportTask(activity, url, topicRealmId, finishedNotification);
        Void[] args = new Void[0];
        task.execute(args);
    }

    /**
     * Back press and outside touches are disabled, so the neutral button is the only way to close
     * the dialog, and pressing it runs finishedNotification.
     */
    private static void showResultDialog(Activity activity, String title, String message, Runnable finishedNotification) {
        Dialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setNeutralButton(17039379, (dialogInterface, which) -> {
            runCallback(finishedNotification, dialogInterface, which);
        }).setIconAttribute(16843605).create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * First deletes stored records through sortFavoritesByRealm. Then, for each known kind and id,
     * it finds the EntityRecord matching typeString (the enum name, e.g. "EVENT") and
     * relatedEntityRealmId, creating one if none exists. Only records whose isActiveOffset() is
     * false get a new ChangeStamp and are counted. Example: {"events":["a","b"],"foo":["x"]} logs
     * foo and returns 2 if neither record was active, or 1 if one was.
     */
    private static int importFavorites(Realm realm, Map<String, Set<String>> favoriteMap) {
        int count = 0;
        sortFavoritesByRealm(realm);

        // One timestamp for the whole import, so every record touched gets the same stamp.
        long stamp = (new Date()).getTime();
        final Iterator<Map.Entry<String, Set<String>>> entryIterator = favoriteMap.entrySet().iterator();

        while (entryIterator.hasNext()) {
            final Map.Entry<String, Set<String>> pair = entryIterator.next();
            String key = pair.getKey();
            Set<String> entries = pair.getValue();
            EntityKind entityKind = kindFromKey(key);
            if (entityKind == null) {
                Log.w("FavoritesImporter", "unknown favorite kind: " + key);
            } else {
                final Iterator<String> idIterator = entries.iterator();

                while (idIterator.hasNext()) {
                    String entityId = idIterator.next();
                    EntityRecord entityRecord = realm
                            .where(EntityRecord.class)
                            .equalTo("typeString", entityKind.name())
                            .equalTo("relatedEntityRealmId", entityId).findFirst();

                    if (entityRecord == null) {
                        entityRecord = CategoryUtils.createRecord(realm, entityKind, entityId);
                    }

                    if (!entityRecord.isActiveOffset()) {
                        entityRecord.applyState(new ChangeStamp(stamp, false));
                        ++count;
                    }
                }
            }
        }

        return count;
    }

    /**
     * Deletes every EntityRecord whose realmId contains no slash; it runs inside the caller's
     * transaction before any record is written.
     */
    private static void sortFavoritesByRealm(Realm realm) {
        realm.where(EntityRecord.class).not().contains("realmId", "/").findAll().deleteAllFromRealm();
    }

    /**
     * Adapter for the dialog click listener; the dialog and button arguments are ignored.
     */
    private static void runCallback(Runnable finishedNotification, DialogInterface dialogInterface, int integer) {
        finishedNotification.run();
    }

    /**
     * Holds the activity only weakly so it can be collected while the download runs; each UI phase
     * checks the reference before using it.
     */
    private static class ImportTask extends AsyncTask<Void, Void, ImportResult> {
        final ProgressDialog progressDialog;
        final WeakReference<Activity> activityRef;
        private final String url;
        private final String realmId;
        private final Runnable callback;

        /**
         * The progress dialog is built here on the caller's thread and is shown later, in
         * onPreExecute.
         */
        ImportTask(Activity activity, String url, String topicRealmId, Runnable finishedNotification) {
            this.activityRef = new WeakReference<>(activity);
            this.progressDialog = new ProgressDialog(activity);
            this.url = url;
            this.realmId = topicRealmId;
            this.callback = finishedNotification;
        }

        @Override
        protected void onPreExecute() {
            final Activity activity = this.activityRef.get();
            // If the activity is already gone, neither the progress dialog nor the screen flag is
            // set.
            if (activity != null) {
                // keep the screen on while the import runs
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                String msg = AppUtils.getResourceString(ResourceIds.importProgressMessage);
                this.progressDialog.setMessage(msg);
                this.progressDialog.setCancelable(false);
                this.progressDialog.setCanceledOnTouchOutside(false);
                this.progressDialog.show();
            }
        }

        @Override
        protected ImportResult doInBackground(Void... params) {
            final ImportResult result = new ImportResult();
            if (this.url == null) {
                result.status = ImportStatus.INTERNAL_ERROR;
                return result;
            }
            final TopicManager topicManager = AppGlobals.getCache().getTopicManager();
            Topic topic = topicManager.findTopic(this.realmId, false);
            Topic oldTopic = topicManager.getCurrent();
            // no topic with this id: fall back to a calendar entry with the same realm id
            if (topic == null) {
                try (Realm realm = AppGlobals.getCache().getRealmInstance()) {
                    final CalendarEntryObject calendarEntry = realm.where(CalendarEntryObject.class).equalTo("realmId", this.realmId).findFirst();
                    // The description is kept so the success dialog can name the entry, and a
                    // Topic is built from the same realm id so the switch below has a target.
                    if (calendarEntry != null) {
                        result.message = calendarEntry.getDescription();
                        topic = new Topic(this.realmId);
                    }
                }
            }

            if (topic == null) {
                result.status = ImportStatus.OK;
                return result;
            }
            topicManager.switchTo(topic, false);

            try (Realm realm = AppGlobals.getCache().getSecondaryRealm()) {
                // The fetch runs inside the try-with-resources, so the realm is still closed when
                // the download fails.
                final Map<String, Set<String>> favoriteMap = FavoritesImporter.fetchFavoriteMap(this.url);
                // All writes, including the deletion in sortFavoritesByRealm, run in one
                // transaction, which Realm cancels if importFavorites throws.
                realm.executeTransaction(transactionRealm -> applyCount(result, favoriteMap, transactionRealm));
                result.status = ImportStatus.OK;
            } catch (IOException e) {
                Log.e("FavoritesImporter", "favorite import failed", e);
                result.status = ImportStatus.CONNECTION_TIMEOUT;
            } catch (JSONException e) {
                Log.e("FavoritesImporter", "favorite import failed", e);
                result.status = ImportStatus.INTERNAL_ERROR;
            } finally {
                topicManager.switchTo(oldTopic, false);
            }

            return result;
        }

        /**
         * Bridges the transaction lambda to importFavorites and stores the count in the shared
         * result.
         */
        private static void applyCount(ImportResult result, Map<String, Set<String>> map, Realm realm) {
            result.count = FavoritesImporter.importFavorites(realm, map);
        }

        @Override
        protected void onPostExecute(ImportResult result) {
            // The progress dialog is dismissed even when the activity is gone; in that case no
            // result dialog appears and the callback never runs.
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }

            final Activity activity = this.activityRef.get();
            if (activity != null) {
                switch (result.status) {
                    case CONNECTION_TIMEOUT:
                        String title = AppUtils.getResourceString(ResourceIds.importTimeoutTitle);
                        String message = AppUtils.getResourceString(ResourceIds.importFailedMessage);
                        FavoritesImporter.showResultDialog(activity, title, message, this.callback);
                        break;
                    case INTERNAL_ERROR:
                        title = AppUtils.getResourceString(ResourceIds.importErrorTitle);
                        message = AppUtils.getResourceString(ResourceIds.importFailedMessage);
                        FavoritesImporter.showResultDialog(activity, title, message, this.callback);
                        break;
                    case OK:
                        title = AppUtils.getResourceString(ResourceIds.importSuccessTitle);
                        // A non-null message means the topic came from a calendar entry, so its
                        // description is formatted after the count.
                        if (result.message != null) {
                            message = String.format(AppUtils.getResourceString(ResourceIds.importSuccessTopicMessage), result.count, result.message);
                        } else {
                            message = String.format(AppUtils.getResourceString(ResourceIds.importSuccessMessage), result.count);
                        }

                        FavoritesImporter.showResultDialog(activity, title, message, this.callback);
                        break;
                    default:
                        break;
                }

                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * Outcome of an import; each normal return of doInBackground sets exactly one of these.
     */
    public enum ImportStatus {
        OK,
        CONNECTION_TIMEOUT,
        INTERNAL_ERROR
    }

    /**
     * Carries the background outcome to onPostExecute; count stays 0 unless the transaction ran,
     * and message is set only from a calendar entry.
     */
    private static class ImportResult {
        public ImportStatus status;
        int count;
        String message;
    }
}
