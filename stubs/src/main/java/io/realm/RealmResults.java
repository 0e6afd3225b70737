/*
 * In-memory replacement of Realm's API for this build (the Realm Java SDK needs its native core, which is built for
 * Android only). RealmResults: the live result of a query; it runs its query again whenever the store has changed,
 * iterates over a snapshot, and tells its change listeners (on their looper) when a commit changed it. A backlink
 * field's results (@LinkingObjects) belong to the store and use this thread's Realm of it.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

public class RealmResults<E> extends AbstractList<E> {
    private final BaseRealm realm;
    private final RealmStore store;
    private final Supplier<List<E>> query;
    private List<E> rows;
    private long version = -1;
    /** The rows the listeners were last told about. */
    private List<E> delivered;
    /** False for an async query's results until their load has been delivered on the looper. */
    boolean loaded = true;

    RealmResults(BaseRealm realm, Supplier<List<E>> query) {
        this.realm = realm;
        this.store = realm.store;
        this.query = query;
    }

    RealmResults(RealmStore store, Supplier<List<E>> query) {
        this.realm = null;
        this.store = store;
        this.query = query;
    }

    private BaseRealm realm() {
        BaseRealm open = realm != null ? realm : BaseRealm.onThisThread(store);
        if (open == null) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
        return open;
    }

    private List<E> rows() {
        long now = store.version;
        if (rows == null || version != now) {
            version = now;
            rows = query.get();
        }
        return rows;
    }

    @Override
    public E get(int location) {
        realm().checkIfValid();
        return rows().get(location);
    }

    @Override
    public int size() {
        realm().checkIfValid();
        return rows().size();
    }

    /** Iterates over the rows as they are now, so deleting them in the loop is safe (as Realm's snapshot is). */
    @Override
    public Iterator<E> iterator() {
        realm().checkIfValid();
        return new ArrayList<>(rows()).iterator();
    }

    /** Queries run at once here; an async query's results count as loaded once the looper has delivered them, as in Realm. */
    public boolean isLoaded() {
        return loaded;
    }

    // ---- deleting ------------------------------------------------------------------------------------------------

    public boolean deleteAllFromRealm() {
        realm().checkInTransaction();
        List<E> current = new ArrayList<>(rows());
        if (current.isEmpty()) {
            return false;
        }
        List<RealmModel> doomed = new ArrayList<>();
        for (E row : current) {
            doomed.add((RealmModel) row);
        }
        realm().store.delete(doomed);
        return true;
    }

    // ---- change listeners ----------------------------------------------------------------------------------------

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        realm().checkIfValid();
        if (delivered == null) {
            delivered = new ArrayList<>(rows());
        }
        realm().store.addListener(realm(), this, listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        realm().store.removeListener(this, listener);
    }

    /**
     * Tells a listener about these results: always after an async load (changes == null), else when the commit
     * changed which rows match, their order, or one of the rows.
     */
    @SuppressWarnings("unchecked")
    void deliver(Object listener, RealmStore.Changes changes) {
        List<E> now = new ArrayList<>(rows());
        boolean changed = changes == null || !sameRows(now, delivered);
        if (!changed) {
            for (E row : now) {
                if (changes.touches(row)) {
                    changed = true;
                    break;
                }
            }
        }
        delivered = now;
        if (changed) {
            ((RealmChangeListener<RealmResults<E>>) listener).onChange(this);
        }
    }

    private static boolean sameRows(List<?> a, List<?> b) {
        if (b == null || a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i) != b.get(i)) {
                return false;
            }
        }
        return true;
    }
}
