/*
 * In-memory replacement of Realm's API for this build (the Realm Java SDK needs its native core, which is built for
 * Android only). BaseRealm: what Realm and DynamicRealm share, i.e. opening a store (with the schema version check
 * and migration), per-thread instances with reference counts, and write transactions.
 */
package io.realm;

import android.os.Looper;

import io.realm.annotations.RealmModule;
import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.async.RealmThreadPoolExecutor;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Map;

abstract class BaseRealm implements Closeable {
    /** The executor that io.realm.kotlin.executeTransactionAwait runs its transactions on by default. */
    public static final RealmThreadPoolExecutor WRITE_EXECUTOR = RealmThreadPoolExecutor.newDefaultExecutor();

    /** This thread's open instances, by path. */
    static final ThreadLocal<Map<String, BaseRealm>> OPEN = ThreadLocal.withInitial(HashMap::new);

    final RealmConfiguration configuration;
    final RealmStore store;
    private final Thread thread = Thread.currentThread();
    int references = 1;
    private volatile boolean closed;
    private boolean inTransaction;

    BaseRealm(RealmConfiguration configuration, RealmStore store) {
        this.configuration = configuration;
        this.store = store;
    }

    /** The instance of a store opened on this thread, if any (for managed objects and their listeners). */
    static BaseRealm onThisThread(RealmStore store) {
        for (BaseRealm realm : OPEN.get().values()) {
            if (realm.store == store) {
                return realm;
            }
        }
        return null;
    }

    /** Checks the schema version of a store being opened and runs the migration when it is older. */
    static void prepare(RealmConfiguration configuration, RealmStore store) {
        for (Object module : configuration.modules) {
            RealmModule annotation = module.getClass().getAnnotation(RealmModule.class);
            if (annotation != null) {
                for (Class<?> type : annotation.classes()) {
                    store.register(type.asSubclass(RealmModel.class));
                }
            }
        }
        if (store.schemaVersion == configuration.getSchemaVersion()) {
            return;
        }
        store.writeLock.lock();
        try {
            long stored = store.schemaVersion;
            long wanted = configuration.getSchemaVersion();
            if (stored == -1 || stored == wanted) {
                store.schemaVersion = wanted;
                return;
            }
            if (stored > wanted) {
                throw new IllegalArgumentException("Provided schema version " + wanted
                        + " is less than last set version " + stored + ".");
            }
            if (configuration.getMigration() == null) {
                throw new RealmMigrationNeededException(configuration.getPath(),
                        "Migration is required due to the following errors:\n- Schema version changed from "
                                + stored + " to " + wanted + ".");
            } else {
                DynamicRealm realm = new DynamicRealm(configuration, store);
                realm.startTransaction();
                try {
                    configuration.getMigration().migrate(realm, stored, wanted);
                } catch (RuntimeException | Error e) {
                    realm.endTransaction(false);
                    throw e;
                }
                realm.endTransaction(true);
            }
            store.schemaVersion = wanted;
        } finally {
            store.writeLock.unlock();
        }
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public boolean isClosed() {
        return closed;
    }

    /** Rows are shared by every instance of a store, so there is nothing to advance to; kept for callers. */
    public void refresh() {
        checkIfValid();
        if (inTransaction) {
            throw new IllegalStateException("Cannot refresh a Realm instance inside a transaction.");
        }
    }

    public boolean isInTransaction() {
        checkIfValid();
        return inTransaction;
    }

    public void beginTransaction() {
        checkIfValid();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction for " + configuration.getPath());
        }
        store.writeLock.lock();
        startTransaction();
    }

    public void commitTransaction() {
        checkInTransaction();
        endTransaction(true);
        store.writeLock.unlock();
    }

    public void cancelTransaction() {
        checkInTransaction();
        endTransaction(false);
        store.writeLock.unlock();
    }

    void startTransaction() {
        store.begin();
        inTransaction = true;
    }

    void endTransaction(boolean commit) {
        inTransaction = false;
        if (commit) {
            store.notifyListeners(store.commit());
        } else {
            store.rollback();
        }
    }

    public void deleteAll() {
        checkInTransaction();
        store.deleteAll();
    }

    /** Closes this thread's instance once every getInstance has been matched by a close. */
    @Override
    public void close() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm instance can only be closed on"
                    + " the thread it was created.");
        }
        if (closed) {
            return;
        }
        if (--references > 0) {
            return;
        }
        if (inTransaction) {
            cancelTransaction();
        }
        closed = true;
        OPEN.get().values().remove(this);
        store.openRealms.remove(this);
        store.removeListeners(this);
    }

    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkInTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    void checkWritesAllowed() {
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()
                && !configuration.allowWritesOnUiThread) {
            throw new RealmException("Running transactions on the UI thread has been disabled. It can be enabled by"
                    + " setting 'RealmConfiguration.Builder.allowWritesOnUiThread(true)'.");
        }
    }
}
