/*
 * Moves user content (favourites, notes, contact and calendar keys, read flags) from a legacy
 * SQLite file into Realm. Each qualifying row of eight legacy tables becomes an EntityRecord
 * identified by entity kind and bare id, and the records are collected per topic name. For each
 * topic the topic manager knows, the task switches to that topic, inserts the topic's records in
 * one Realm transaction and switches back. Errors are logged and never thrown, so the task always
 * completes and is recorded as finished. It runs after a full update and targets appcore 29.0.0.
 */
package de.elmenex.messeapp.core.datamigration;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.EntityKind;

import app.data.entity.EntityRecord;

import sync.ChangeStamp;

import io.reactivex.Observable;

import app.res.AppGlobals;
import app.res.CoreApplication;
import app.res.Topic;
import app.res.TopicManager;

public class OrmLiteUserContentMigrationTask extends DataMigrationTask {
    private static final String LOGTAG = "OrmLiteMigration";

    /**
     * Column names shared by the WHERE clauses and the cursor lookups below. They must match the
     * legacy schema, or getColumnIndex returns -1 and the affected table is not migrated.
     */
    private static final String TOPIC_FIELD = "topic";
    private static final String NOTES_FIELD = "notes";
    private static final String CONTACT_KEY_FIELD = "contactLookupKey";
    private static final String CALENDAR_KEY_FIELD = "calendarLookupKey";
    private static final String IS_READ_FIELD = "isRead";
    private static final String FAV_TIMESTAMP_FIELD = "favoriteTimestamp";
    private static final String FAV_DELETED_FIELD = "favoriteDeleted";

    public OrmLiteUserContentMigrationTask(CoreApplication application) {
        super(application);
    }

    @Override
    protected Void doInBackground(Void... none) {
        // When the file is absent, returning null still completes the task, so it is marked
        // finished and never scheduled again.
        final File f = application.getDatabasePath("messeORMLite.db");

        if (!f.exists()) {
            Log.i(LOGTAG, "no ormlite db found, nothing to migrate");
            return null;
        }

        // Opened read-only. Try-with-resources closes the database even when a step throws.
        try (final SQLiteDatabase oldDb = SQLiteDatabase.openDatabase(f.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            // Key is the legacy topic name, value is every record collected for that topic.
            final Map<String, List<EntityRecord>> migratedData = new HashMap<>();

            Log.i(LOGTAG, "migrating events ...");
            // Each find method catches its own exceptions, so a missing table or column loses only
            // that table's rows and the remaining tables are still read.
            findEvents(migratedData, oldDb);

            Log.i(LOGTAG, "migrating event dates ...");
            findSubevents(migratedData, oldDb);

            Log.i(LOGTAG, "migrating exhibitors ...");
            findExhibitors(migratedData, oldDb);

            Log.i(LOGTAG, "migrating news items ...");
            findNewsItems(migratedData, oldDb);

            Log.i(LOGTAG, "migrating persons ...");
            findPersons(migratedData, oldDb);

            Log.i(LOGTAG, "migrating products ...");
            findProducts(migratedData, oldDb);

            Log.i(LOGTAG, "migrating trademarks ...");
            findTrademarks(migratedData, oldDb);

            Log.i(LOGTAG, "migrating custom entities ...");
            findSpecialFairItems(migratedData, oldDb);

            for (String topicName : migratedData.keySet()) {
                final TopicManager topicManager = AppGlobals.getCache().getTopicManager();
                // Topics the manager cannot find are skipped, and their collected records are not
                // inserted.
                final Topic migrationTopic = topicManager.findTopic(topicName, false);

                if (migrationTopic == null) continue;

                // Remembered so the finally block can restore the topic the app was using.
                final Topic currentTopic = topicManager.requireCurrent();

                // The switch happens before getSecondaryRealm is called. The finally block
                // switches back even if the insert throws.
                topicManager.switchTo(migrationTopic, false);

                try (final Realm realm = AppGlobals.getCache().getSecondaryRealm()) {
                    // executeTransaction commits all of one topic's records together, or cancels
                    // the whole batch if an exception occurs.
                    realm.executeTransaction((r) -> r.insert(migratedData.get(topicName)));
                } finally {
                    topicManager.switchTo(currentTopic, false);
                }
            }

            // Counts every collected record, including those of skipped topics. For example, 3
            // records under one topic and 2 under another give 5.
            final int total = Observable.fromIterable(migratedData.values())
                .reduce(0, (count, contents) -> count + contents.size())
                .blockingGet();

            Log.i(LOGTAG, "migration successful, " + total + " user content(s) migrated to realm");
        }
        catch (Exception ex) {
            Log.w(LOGTAG, "migration failed", ex);
        }

        return null;
    }

    /**
     * Creates the topic's list on first use, then appends to it.
     */
    private void add(Map<String, List<EntityRecord>> migratedData, EntityRecord data, String topic) {
        if (!migratedData.containsKey(topic))
            migratedData.put(topic, new ArrayList<>());

        migratedData.get(topic).add(data);
    }

    /**
     * The entity id joins the kind's string form, a slash and the bare id, while the name value
     * holds the bare id alone.
     */
    private EntityRecord createUserContent(EntityKind type, String id) {
        final EntityRecord result = new EntityRecord();

        result.setEntityId(type + "/" + id);
        result.setTypeFromEnum(type);
        result.setNameValue(id);

        return result;
    }

    private void findEvents(Map<String, List<EntityRecord>> migratedData, SQLiteDatabase oldDb) {
        // Only favourited events are selected. The table has no deletion flag read here, so the
        // ChangeStamp is always marked not deleted.
        try (Cursor c = oldDb.rawQuery("SELECT * FROM EventUserContent WHERE " + FAV_TIMESTAMP_FIELD + " > 0", null)) {

            while (c.moveToNext()) {
                String topic = c.getString(c.getColumnIndex(TOPIC_FIELD));
                String eid = untopifyId(c.getString(c.getColumnIndex("eventId")));
                long ts = c.getLong(c.getColumnIndex(FAV_TIMESTAMP_FIELD));

                EntityRecord data = createUserContent(EntityKind.EVENT, eid);

                // Carries the legacy favourite timestamp over as the record's change state.
                data.applyState(new ChangeStamp(ts, false));

                add(migratedData, data, topic);
            }

            c.close();
        } catch (Exception ex) {
            Log.w(LOGTAG, "could not migrate events", ex);
        }
    }

    private void findExhibitors(Map<String, List<EntityRecord>> migratedData, SQLiteDatabase oldDb) {
        // A row qualifies if it has any of: a positive favourite timestamp, non-empty notes, a
        // non-empty contact key, or a positive calendar key. A row kept only for notes therefore
        // gets a ChangeStamp with timestamp 0.
        try (Cursor c = oldDb.rawQuery("SELECT * FROM ExhibitorUserContent WHERE " + FAV_TIMESTAMP_FIELD + " > 0 OR (" + NOTES_FIELD + " IS NOT NULL AND " + NOTES_FIELD + " <> '') OR (" + CONTACT_KEY_FIELD + " IS NOT NULL AND " + CONTACT_KEY_FIELD + " <> '') OR " + CALENDAR_KEY_FIELD + " > 0", null)) {

            while (c.moveToNext()) {
                String topic = c.getString(c.getColumnIndex(TOPIC_FIELD));
                String eid = untopifyId(c.getString(c.getColumnIndex("exhibitorId")));
                long ts = c.getLong(c.getColumnIndex(FAV_TIMESTAMP_FIELD));
                // The deletion flag is stored as an integer, and any nonzero value counts as
                // deleted.
                boolean del = c.getInt(c.getColumnIndex(FAV_DELETED_FIELD)) != 0;
                String notes = c.getString(c.getColumnIndex(NOTES_FIELD));
                String contactKey = c.getString(c.getColumnIndex(CONTACT_KEY_FIELD));
                long calendarKey = c.getLong(c.getColumnIndex(CALENDAR_KEY_FIELD));

                EntityRecord data = createUserContent(EntityKind.EXHIBITOR, eid);

                data.applyState(new ChangeStamp(ts, del));
                data.setDescription(notes);
                data.setContactLookupKey(contactKey);
                data.setCalendarLookupKey(calendarKey);

                add(migratedData, data, topic);
            }

            c.close();
        } catch (Exception ex) {
            Log.w(LOGTAG, "could not migrate exhibitors", ex);
        }
    }

    private void findNewsItems(Map<String, List<EntityRecord>> migratedData, SQLiteDatabase oldDb) {
        // News rows qualify through a favourite, non-empty notes or a nonzero read flag.
        try (Cursor c = oldDb.rawQuery("SELECT * FROM NewsItemUserContent WHERE " + FAV_TIMESTAMP_FIELD + " > 0 OR (" + NOTES_FIELD + " IS NOT NULL AND " + NOTES_FIELD + " <> '') OR " + IS_READ_FIELD + " <> 0", null)) {

            while (c.moveToNext()) {
                String topic = c.getString(c.getColumnIndex(TOPIC_FIELD));
                String eid = untopifyId(c.getString(c.getColumnIndex("newsItemId")));
                long ts = c.getLong(c.getColumnIndex(FAV_TIMESTAMP_FIELD));
                boolean del = c.getInt(c.getColumnIndex(FAV_DELETED_FIELD)) != 0;
                String notes = c.getString(c.getColumnIndex(NOTES_FIELD));
                boolean isRead = c.getInt(c.getColumnIndex(IS_READ_FIELD)) != 0;

                EntityRecord data = createUserContent(EntityKind.NEWS_ITEM, eid);

                data.applyState(new ChangeStamp(ts, del));
                data.setDescription(notes);
                data.setRead(isRead);

                add(migratedData, data, topic);
            }

            c.close();
        } catch (Exception ex) {
            Log.w(LOGTAG, "could not migrate news items", ex);
        }
    }

    private void findPersons(Map<String, List<EntityRecord>> migratedData, SQLiteDatabase oldDb) {
        // Person rows qualify through a favourite or a non-empty contact key.
        try (Cursor c = oldDb.rawQuery("SELECT * FROM PersonUserContent WHERE " + FAV_TIMESTAMP_FIELD + " > 0 OR (" + CONTACT_KEY_FIELD + " IS NOT NULL AND " + CONTACT_KEY_FIELD + " <> '')", null)) {

            while (c.moveToNext()) {
                String topic = c.getString(c.getColumnIndex(TOPIC_FIELD));
                String eid = untopifyId(c.getString(c.getColumnIndex("personId")));
                long ts = c.getLong(c.getColumnIndex(FAV_TIMESTAMP_FIELD));
                boolean del = c.getInt(c.getColumnIndex(FAV_DELETED_FIELD)) != 0;
                String contactKey = c.getString(c.getColumnIndex(CONTACT_KEY_FIELD));

                EntityRecord data = createUserContent(EntityKind.PERSON, eid);

                data.applyState(new ChangeStamp(ts, del));
                data.setContactLookupKey(contactKey);

                add(migratedData, data, topic);
            }

            c.close();
        } catch (Exception ex) {
            Log.w(LOGTAG, "could not migrate persons", ex);
        }
    }

    private void findProducts(Map<String, List<EntityRecord>> migratedData, SQLiteDatabase oldDb) {
        // Product rows qualify through a favourite or non-empty notes.
        try (Cursor c = oldDb.rawQuery("SELECT * FROM ProductUserContent WHERE " + FAV_TIMESTAMP_FIELD + " > 0 OR (" + NOTES_FIELD + " IS NOT NULL AND " + NOTES_FIELD + " <> '')", null)) {

            while (c.moveToNext()) {
                String topic = c.getString(c.getColumnIndex(TOPIC_FIELD));
                String eid = untopifyId(c.getString(c.getColumnIndex("productId")));
                long ts = c.getLong(c.getColumnIndex(FAV_TIMESTAMP_FIELD));
                boolean del = c.getInt(c.getColumnIndex(FAV_DELETED_FIELD)) != 0;
                String notes = c.getString(c.getColumnIndex(NOTES_FIELD));

                EntityRecord data = createUserContent(EntityKind.PRODUCT, eid);

                data.applyState(new ChangeStamp(ts, del));
                data.setDescription(notes);

                add(migratedData, data, topic);
            }

            c.close();
        } catch (Exception ex) {
            Log.w(LOGTAG, "could not migrate products", ex);
        }
    }

    private void findSpecialFairItems(Map<String, List<EntityRecord>> migratedData, SQLiteDatabase oldDb) {
        // Special fair items become CUSTOM_ENTITY records. Only favourited rows are selected, and
        // no deletion flag is read.
        try (Cursor c = oldDb.rawQuery("SELECT * FROM SpecialFairItemUserContent WHERE " + FAV_TIMESTAMP_FIELD + " > 0", null)) {

            while (c.moveToNext()) {
                String topic = c.getString(c.getColumnIndex(TOPIC_FIELD));
                String eid = untopifyId(c.getString(c.getColumnIndex("specialFairItemId")));
                long ts = c.getLong(c.getColumnIndex(FAV_TIMESTAMP_FIELD));

                EntityRecord data = createUserContent(EntityKind.CUSTOM_ENTITY, eid);

                data.applyState(new ChangeStamp(ts, false));

                add(migratedData, data, topic);
            }

            c.close();
        } catch (Exception ex) {
            Log.w(LOGTAG, "could not migrate custom entities", ex);
        }
    }

    private void findSubevents(Map<String, List<EntityRecord>> migratedData, SQLiteDatabase oldDb) {
        // Subevents become EVENT_DATE records and qualify through a favourite, non-empty notes or
        // a positive calendar key.
        try (Cursor c = oldDb.rawQuery("SELECT * FROM SubeventUserContent WHERE " + FAV_TIMESTAMP_FIELD + " > 0 OR (" + NOTES_FIELD + " IS NOT NULL AND " + NOTES_FIELD + " <> '') OR " + CALENDAR_KEY_FIELD + " > 0", null)) {

            while (c.moveToNext()) {
                String topic = c.getString(c.getColumnIndex(TOPIC_FIELD));
                String eid = untopifyId(c.getString(c.getColumnIndex("subeventId")));
                long ts = c.getLong(c.getColumnIndex(FAV_TIMESTAMP_FIELD));
                boolean del = c.getInt(c.getColumnIndex(FAV_DELETED_FIELD)) != 0;
                String notes = c.getString(c.getColumnIndex(NOTES_FIELD));
                long calendarKey = c.getLong(c.getColumnIndex(CALENDAR_KEY_FIELD));

                EntityRecord data = createUserContent(EntityKind.EVENT_DATE, eid);

                data.applyState(new ChangeStamp(ts, del));
                data.setDescription(notes);
                data.setCalendarLookupKey(calendarKey);

                add(migratedData, data, topic);
            }

            c.close();
        } catch (Exception ex) {
            Log.w(LOGTAG, "could not migrate event dates", ex);
        }
    }

    private void findTrademarks(Map<String, List<EntityRecord>> migratedData, SQLiteDatabase oldDb) {
        // Trademark rows qualify through a favourite or non-empty notes.
        try (Cursor c = oldDb.rawQuery("SELECT * FROM TrademarkUserContent WHERE " + FAV_TIMESTAMP_FIELD + " > 0 OR (" + NOTES_FIELD + " IS NOT NULL AND " + NOTES_FIELD + " <> '')", null)) {

            while (c.moveToNext()) {
                String topic = c.getString(c.getColumnIndex(TOPIC_FIELD));
                String eid = untopifyId(c.getString(c.getColumnIndex("trademarkId")));
                long ts = c.getLong(c.getColumnIndex(FAV_TIMESTAMP_FIELD));
                boolean del = c.getInt(c.getColumnIndex(FAV_DELETED_FIELD)) != 0;
                String notes = c.getString(c.getColumnIndex(NOTES_FIELD));

                EntityRecord data = createUserContent(EntityKind.TRADEMARK, eid);

                data.applyState(new ChangeStamp(ts, del));
                data.setDescription(notes);

                add(migratedData, data, topic);
            }

            c.close();
        } catch (Exception ex) {
            Log.w(LOGTAG, "could not migrate trademarks", ex);
        }
    }

    /**
     * Drops everything up to and including the first "##". For example, "topicA##123" becomes
     * "123", and an id without "##" is returned unchanged. A null id throws here, and the calling
     * method's catch logs it and ends that table's loop.
     */
    private String untopifyId(String id) {
        int i = id.indexOf("##");

        if (i >= 0) {
            id = id.substring(i + 2);
        }

        return id;
    }

    @Override
    public DataMigrationMode getDataMigrationMode() {
        // DataMigrationManager starts this task together with the other AFTER_FULL_UPDATE tasks.
        return DataMigrationMode.AFTER_FULL_UPDATE;
    }

    @Override
    public String getTargetAppcoreVersion() {
        // Scheduling skips this task when this version, converted to a version code, is at or
        // below the current appcore version.
        return "29.0.0";
    }
}
