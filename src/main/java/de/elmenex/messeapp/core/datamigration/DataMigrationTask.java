/*
 * Base for one migration step run as an AsyncTask. Subclasses name the mode that triggers them and
 * the appcore version they target, and do their work in doInBackground. When the work completes,
 * onPostExecute calls the optional onTaskFinished hook and then reports the task to
 * DataMigrationManager.
 */
package de.elmenex.messeapp.core.datamigration;

import android.os.AsyncTask;

import app.res.CoreApplication;

public abstract class DataMigrationTask extends AsyncTask<Void, Void, Void> {
    protected CoreApplication application;

    public enum DataMigrationMode {
        ON_START,
        AFTER_FULL_UPDATE,
        AFTER_YOUTUBE_UPDATE,
        AFTER_RSS_NEWS_UPDATE
    }

    public abstract DataMigrationMode getDataMigrationMode();

    public abstract String getTargetAppcoreVersion();

    @Override
    protected abstract Void doInBackground(Void... params);

    /**
     * executed on the UI thread after {@link #doInBackground}
     */
    protected void onTaskFinished() {
    }

    @Override
    protected final void onPostExecute(Void none) {
        onTaskFinished();
        DataMigrationManager.getInstance().onTaskFinished(this);
    }

    /**
     * DataMigrationManager builds tasks by reflection through a public constructor with exactly
     * this parameter.
     */
    public DataMigrationTask(CoreApplication application) {
        this.application = application;
    }
}
