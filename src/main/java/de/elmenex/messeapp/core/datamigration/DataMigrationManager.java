/*
 * Keeps one registry of data migration tasks, grouped by the mode that triggers them, and
 * remembers finished task class names in shared preferences so later scheduling skips them.
 * initialize must run first, because getInstance returns null until it does. scheduleTasks then
 * reads class names from a raw resource, builds each task by reflection and drops those already
 * finished or whose target version is already reached. startTasksForMode runs one mode's tasks on
 * the thread pool. Each task reports back through onTaskFinished, which persists its name and
 * removes it; once no mode has tasks left, the application's appcore version is updated.
 */
package de.elmenex.messeapp.core.datamigration;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import de.elmenex.messeapp.core.tools.AppUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.res.AppGlobals;
import app.res.CoreApplication;
import app.res.TextStyleIds;

/**
 * singleton for DataMigrationTask objects
 */
public final class DataMigrationManager {
    /**
     * Stays null until initialize is called, so getInstance before that returns null.
     */
    private static DataMigrationManager instance;

    private CoreApplication application;

    /**
     * Only modes that still have unfinished tasks remain as keys, because pruneAndFinish removes
     * entries whose set has become empty.
     */
    private Map<DataMigrationTask.DataMigrationMode, Set<DataMigrationTask>> tasksByMode;
    private Set<String> finishedTaskNames;

    private DataMigrationManager(CoreApplication application) {
        this.application = application;
        tasksByMode = new HashMap<>();

        SharedPreferences prefs = AppUtils.getPreferences();

        // The stored set is copied into a new HashSet, because the set returned by getStringSet
        // must not be modified in place.
        finishedTaskNames = Collections.synchronizedSet(
            new HashSet<>(prefs.getStringSet("finishedMigrationTasks", new HashSet<>()))
        );
    }

    /**
     * Removing through the iterator avoids a ConcurrentModificationException. For example, if the
     * last AFTER_FULL_UPDATE task finishes, its set is empty, the entry is removed, the map
     * becomes empty and the version update runs.
     */
    private void pruneAndFinish() {
        // prune modes without tasks
        Iterator<Map.Entry<DataMigrationTask.DataMigrationMode, Set<DataMigrationTask>>> iterator = tasksByMode.entrySet().iterator();

        while (iterator.hasNext()) {
            if (iterator.next().getValue().isEmpty())
                iterator.remove();
        }

        // all tasks for all modes are finished
        if (tasksByMode.isEmpty())
            application.updateAppcoreVersion();
    }

    public static DataMigrationManager getInstance() {
        return instance;
    }

    /**
     * initialize the singleton.
     *
     * @param application a CoreApplication instance
     * @return the singleton
     */
    public static DataMigrationManager initialize(CoreApplication application) {
        // Later calls ignore their argument and return the first instance.
        if (instance == null)
            instance = new DataMigrationManager(application);

        return instance;
    }

    /**
     * schedule all tasks listed in the raw resource, one class name per line.
     * the scheduled tasks are started by {@link #startTasksForMode(DataMigrationTask.DataMigrationMode)}.
     */
    public void scheduleTasks() {
        // A failing line, such as an unknown class, a class without a constructor taking
        // CoreApplication, or a class that is not a DataMigrationTask, ends the loop through the
        // catch. Tasks added before it stay scheduled, and the version update below is skipped.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(application.getResources().openRawResource(TextStyleIds.textStyleC)))) {
            String line = reader.readLine();

            while (line != null) {
                Log.i("DataMigrationManager", "data migration task found " + line);

                // Comparison uses the exact line text, which must equal the class name that
                // onTaskFinished stores.
                if (finishedTaskNames.contains(line)) {
                    Log.i("DataMigrationManager", "data migration task " + line + " already finished");

                    line = reader.readLine();
                    continue;
                }

                Class clazz = Class.forName(line);
                Constructor constructor = clazz.getConstructor(CoreApplication.class);
                DataMigrationTask task = (DataMigrationTask) constructor.newInstance(application);

                // A task is skipped when its target, converted to a version code, is at or below
                // the current appcore version. An equal version counts as already reached.
                if (AppGlobals.getCache().getVersionHelper().toVersionCode(task.getTargetAppcoreVersion()) <= application.getAppcoreVersion()) {
                    Log.i("DataMigrationManager", "skip data migration task " + line + ", target version: " + task.getTargetAppcoreVersion() + ", current version: " + application.getAppcoreVersion());

                    line = reader.readLine();
                    continue;
                }

                // Each mode's set is created on first use.
                if (!tasksByMode.containsKey(task.getDataMigrationMode()))
                    tasksByMode.put(task.getDataMigrationMode(), new HashSet<DataMigrationTask>());

                tasksByMode.get(task.getDataMigrationMode()).add(task);

                Log.i("DataMigrationManager", "data migration task " + line + " scheduled, target version: " + task.getTargetAppcoreVersion() + ", current version: " + application.getAppcoreVersion());

                line = reader.readLine();
            }

            // With nothing scheduled, no onTaskFinished will ever update the version, so the
            // update happens here.
            if (tasksByMode.isEmpty()) {
                Log.i("DataMigrationManager", "no data migration tasks to schedule");

                application.updateAppcoreVersion();
            }
        } catch (Exception ex) {
            Log.e("DataMigrationManager", "initialization of data migration tasks failed!", ex);
        }
    }

    /**
     * Called from DataMigrationTask.onPostExecute. The name is persisted before the task is
     * removed, so a finished task stays recorded even if the app stops before the remaining ones
     * finish.
     */
    void onTaskFinished(DataMigrationTask task) {
        String className = task.getClass().getName();

        finishedTaskNames.add(className);

        AppUtils.getPreferences()
            .edit()
            .putStringSet("finishedMigrationTasks", new HashSet<>(finishedTaskNames))
            .apply();

        Log.i("DataMigrationManager", "data migration task " + className + " finished");

        tasksByMode.get(task.getDataMigrationMode()).remove(task);
        pruneAndFinish();
    }

    /**
     * Started tasks stay in tasksByMode and leave only through onTaskFinished.
     */
    public void startTasksForMode(DataMigrationTask.DataMigrationMode mode) {
        Set<DataMigrationTask> tasks = tasksByMode.get(mode);

        if (mode == DataMigrationTask.DataMigrationMode.AFTER_FULL_UPDATE) {
            // a full update also starts the news and youtube tasks
            Set<DataMigrationTask> newsTasks = tasksByMode.get(DataMigrationTask.DataMigrationMode.AFTER_RSS_NEWS_UPDATE);
            Set<DataMigrationTask> youtubeTasks = tasksByMode.get(DataMigrationTask.DataMigrationMode.AFTER_YOUTUBE_UPDATE);

            // Copied so that adding the news and video tasks does not change the stored
            // AFTER_FULL_UPDATE set.
            tasks = tasks != null ? new HashSet<>(tasks) : new HashSet<>();

            if (newsTasks != null) tasks.addAll(newsTasks);
            if (youtubeTasks != null) tasks.addAll(youtubeTasks);
        }

        if (tasks == null || tasks.isEmpty()) {
            Log.i("DataMigrationManager", "no data migration tasks found for mode " + mode);
            return;
        }

        for (DataMigrationTask t : tasks) {
            // THREAD_POOL_EXECUTOR lets the tasks run in parallel instead of one after another on
            // AsyncTask's default serial executor.
            t.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR
            );

            Log.i("DataMigrationManager", "data migration task " + t.getClass().getName() + " started");
        }
    }
}
