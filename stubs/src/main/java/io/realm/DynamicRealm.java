/*
 * In-memory replacement of Realm's API for this build (the Realm Java SDK needs its native core, which is built for
 * Android only). DynamicRealm: the untyped view of a store that migrations get; classes and fields are named by
 * strings, and the schema it hands out records the changes the migration makes.
 */
package io.realm;

public class DynamicRealm extends BaseRealm {
    DynamicRealm(RealmConfiguration configuration, RealmStore store) {
        super(configuration, store);
    }

    public RealmSchema getSchema() {
        checkIfValid();
        return store.schema;
    }

    public RealmQuery<DynamicRealmObject> where(String className) {
        checkIfValid();
        return new RealmQuery<>(this, () -> store.schema.dynamicRows(className));
    }

    /** Deletes every object of a class. */
    public void delete(String className) {
        checkInTransaction();
        store.delete(store.rows(className));
    }

    public DynamicRealmObject createObject(String className, Object primaryKeyValue) {
        checkInTransaction();
        return store.schema.createRow(className, primaryKeyValue, true);
    }
}
