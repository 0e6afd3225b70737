/*
 * In-memory replacement of Realm's API for this build (the Realm Java SDK needs its native core, which is built for
 * Android only). RealmObject: the base of the model classes. A managed object is the stored instance itself; it
 * knows its store and whether it has been deleted.
 */
package io.realm;

import java.util.Collections;

public abstract class RealmObject implements RealmModel {
    /** The store this object is a row of; null while unmanaged. */
    transient RealmStore store;
    /** Set once the row has been deleted (or its transaction rolled back). */
    transient boolean removed;

    public RealmObject() {
    }

    public final void deleteFromRealm() {
        deleteFromRealm(this);
    }

    public static <E extends RealmModel> void deleteFromRealm(E object) {
        if (!isManaged(object)) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        RealmObject row = (RealmObject) object;
        if (row.removed) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate"
                    + " RealmObjects with Realm.createObject()");
        }
        checkWrite(row.store);
        row.store.delete(Collections.singletonList(object));
    }

    static void checkWrite(RealmStore store) {
        if (!store.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    public final boolean isValid() {
        return isValid(this);
    }

    /** Unmanaged objects are always valid; managed ones until deleted or their Realm is closed. */
    public static <E extends RealmModel> boolean isValid(E object) {
        if (object instanceof RealmObject) {
            RealmObject row = (RealmObject) object;
            return row.store == null || (!row.removed && !row.store.openRealms.isEmpty());
        }
        return object != null;
    }

    /** This thread's Realm of the object's store; null for an unmanaged object. */
    public Realm getRealm() {
        if (store == null) {
            return null;
        }
        BaseRealm realm = BaseRealm.onThisThread(store);
        if (realm instanceof Realm) {
            return (Realm) realm;
        }
        throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on"
                + " the thread they were created.");
    }

    public static <E extends RealmModel> boolean isManaged(E object) {
        return RealmStore.isManaged(object);
    }
}
