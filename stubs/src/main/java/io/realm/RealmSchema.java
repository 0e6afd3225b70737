/*
 * In-memory replacement of Realm's API for this build (the Realm Java SDK needs its native core, which is built for
 * Android only). RealmSchema: the classes of a store as migrations see them. A class with a model class starts from
 * that class's fields; creating, renaming and removing classes changes the store's tables too.
 */
package io.realm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RealmSchema {
    private final RealmStore store;
    private final Map<String, RealmObjectSchema> schemas = new LinkedHashMap<>();

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    /** The schema of a class, or null when the Realm has no such class. */
    public synchronized RealmObjectSchema get(String className) {
        RealmObjectSchema schema = schemas.get(className);
        if (schema == null && store.classes.containsKey(className)) {
            schema = RealmObjectSchema.of(this, className, store.classes.get(className));
            schemas.put(className, schema);
        }
        return schema;
    }

    public synchronized RealmObjectSchema create(String className) {
        if (contains(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema schema = new RealmObjectSchema(this, className);
        schemas.put(className, schema);
        return schema;
    }

    public synchronized boolean contains(String className) {
        return get(className) != null;
    }

    public synchronized void remove(String className) {
        if (!contains(className)) {
            throw new IllegalArgumentException("Cannot remove class because it is not in this Realm: " + className);
        }
        schemas.remove(className);
        store.classes.remove(className);
        store.dropTable(className);
    }

    public synchronized RealmObjectSchema rename(String oldClassName, String newClassName) {
        RealmObjectSchema schema = get(oldClassName);
        if (schema == null) {
            throw new IllegalArgumentException("Cannot rename class because it is not in this Realm: " + oldClassName);
        }
        if (contains(newClassName)) {
            throw new IllegalArgumentException(oldClassName + " cannot be renamed because the new class already"
                    + " exists: " + newClassName);
        }
        schemas.remove(oldClassName);
        schema.className = newClassName;
        schemas.put(newClassName, schema);
        store.renameTable(oldClassName, newClassName);
        return schema;
    }

    /** The rows of a class, each as a DynamicRealmObject. */
    List<DynamicRealmObject> dynamicRows(String className) {
        List<DynamicRealmObject> rows = new ArrayList<>();
        for (RealmModel row : store.rows(className)) {
            rows.add(store.dynamicView(row));
        }
        return rows;
    }

    /** A new row of a class: typed when the class has a model class, else a DynamicRealmObject of its own. */
    DynamicRealmObject createRow(String className, Object primaryKeyValue, boolean withKey) {
        Class<? extends RealmModel> type = store.classes.get(className);
        if (type != null) {
            return store.dynamicView(store.create(type, primaryKeyValue, withKey));
        }
        RealmObjectSchema schema = get(className);
        if (schema == null) {
            throw new IllegalArgumentException("Class not found: " + className);
        }
        DynamicRealmObject row = new DynamicRealmObject(store, className, null);
        schema.fillDefaults(row);
        if (withKey) {
            if (schema.primaryKey == null) {
                throw new IllegalStateException(className + " does not have a primary key.");
            }
            row.values.put(schema.primaryKey, primaryKeyValue);
        }
        store.add(className, row);
        return row;
    }
}
