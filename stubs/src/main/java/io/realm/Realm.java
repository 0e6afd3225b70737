/*
 * In-memory replacement of Realm's API for this build (the Realm Java SDK needs its native core, which is built for
 * Android only). Realm: the typed entry point. Managed objects are the stored model instances themselves; copying in
 * and out, queries and transactions work on the in-memory store of the configuration's path.
 */
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Realm extends BaseRealm {
    private static Context applicationContext;

    private Realm(RealmConfiguration configuration, RealmStore store) {
        super(configuration, store);
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    /** This thread's instance of the configuration's Realm, opened (and if needed migrated) on first use. */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        Map<String, BaseRealm> open = OPEN.get();
        Realm realm = (Realm) open.get(configuration.getPath());
        if (realm != null) {
            realm.references++;
            return realm;
        }
        RealmStore store = RealmStore.of(configuration.getPath());
        prepare(configuration, store);
        realm = new Realm(configuration, store);
        open.put(configuration.getPath(), realm);
        store.openRealms.add(realm);
        return realm;
    }

    /** Nothing to compact in memory; like Realm, an open Realm cannot be compacted. */
    public static boolean compactRealm(RealmConfiguration configuration) {
        RealmStore store = RealmStore.existing(configuration.getPath());
        if (store != null && !store.openRealms.isEmpty()) {
            throw new IllegalStateException("Cannot compact an open Realm");
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        String table = store.register(clazz);
        return new RealmQuery<>(this, () -> (List<E>) (List<?>) store.rows(table));
    }

    // ---- writing -------------------------------------------------------------------------------------------------

    public <E extends RealmModel> E copyToRealm(E object) {
        checkInTransaction();
        checkNotNull(object);
        return store.copyIn(object, false, new IdentityHashMap<>());
    }

    /**
     * A null iterable fails with a NullPointerException in this stub, unlike Realm, which returns
     * an empty list.
     */
    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        checkInTransaction();
        List<E> copies = new ArrayList<>();
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        for (E object : objects) {
            checkNotNull(object);
            copies.add(store.copyIn(object, false, done));
        }
        return copies;
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkInTransaction();
        List<E> copies = new ArrayList<>();
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        for (E object : objects) {
            checkNotNull(object);
            if (RealmStore.primaryKey(object.getClass()) == null) {
                throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: "
                        + object.getClass());
            }
            copies.add(store.copyIn(object, true, done));
        }
        return copies;
    }

    public void insert(Collection<? extends RealmModel> objects) {
        checkInTransaction();
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        for (RealmModel object : objects) {
            checkNotNull(object);
            store.copyIn(object, false, done);
        }
    }

    public void insertOrUpdate(RealmModel object) {
        checkInTransaction();
        checkNotNull(object);
        store.copyIn(object, true, new IdentityHashMap<>());
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        checkInTransaction();
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        for (RealmModel object : objects) {
            checkNotNull(object);
            store.copyIn(object, true, done);
        }
    }

    /** Deletes every object of a class. */
    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        store.delete(store.rows(store.register(clazz)));
    }

    private static void checkNotNull(Object object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
    }

    // ---- copying out ---------------------------------------------------------------------------------------------

    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        return copyFromRealm(realmObject, Integer.MAX_VALUE);
    }

    /**
     * A negative maxDepth is not rejected here, unlike Realm, which throws
     * IllegalArgumentException for it.
     */
    public <E extends RealmModel> E copyFromRealm(E realmObject, int maxDepth) {
        checkIfValid();
        checkValidManaged(realmObject);
        return RealmStore.copyOut(realmObject, 0, maxDepth, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkIfValid();
        if (realmObjects == null) {
            return new ArrayList<>(0);
        }
        List<E> copies = new ArrayList<>();
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        for (E object : realmObjects) {
            checkValidManaged(object);
            copies.add(RealmStore.copyOut(object, 0, Integer.MAX_VALUE, done));
        }
        return copies;
    }

    private static void checkValidManaged(RealmModel object) {
        if (!RealmObject.isManaged(object) || !RealmObject.isValid(object)) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
    }

    // ---- transactions --------------------------------------------------------------------------------------------

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    /**
     * Runs the transaction on a background thread with that thread's own instance; the callbacks run on the
     * calling thread's Looper (which, like Realm, this requires).
     */
    public RealmAsyncTask executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
            final Transaction.OnError onError) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        final android.os.Handler handler = new android.os.Handler(android.os.Looper.myLooper());
        final RealmConfiguration configuration = getConfiguration();
        final java.util.concurrent.Future<?> future = WRITE_EXECUTOR.submitTransaction(() -> {
            Throwable failure = null;
            Realm bgRealm = Realm.getInstance(configuration);
            try {
                bgRealm.executeTransaction(transaction);
            } catch (Throwable e) {
                failure = e;
            } finally {
                bgRealm.close();
            }
            final Throwable error = failure;
            if (error == null) {
                if (onSuccess != null) {
                    handler.post(onSuccess::onSuccess);
                }
            } else if (onError != null) {
                handler.post(() -> onError.onError(error));
            } else {
                handler.post(() -> { throw new RuntimeException("Async transaction failed", error); });
            }
        });
        return new io.realm.internal.async.RealmAsyncTaskImpl(future, WRITE_EXECUTOR);
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        checkWritesAllowed();
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }
}
