package repository;

import app.data.entity.EntityRecord;
import app.res.AppGlobals;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import errors.DataSourceException;
import model.EntityKind;

/**
 * Keeps one type of entity in a Realm on behalf of one data source, the way the app's other
 * repositories do: an import first clears the confirmed flag of all entities, then saves what it
 * reads (which confirms it and adds the data source), and finally removes the data source from
 * everything left unconfirmed; an entity that no source holds any more is deleted. Every write
 * joins a transaction already open on the Realm, or else runs in its own. A store with a second
 * (user-content) Realm also hands out the EntityRecord of an entity. Entities that carry no data
 * sources (not SourcedEntity) are saved and looked up, but never swept.
 */
public abstract class RealmStore<T extends RealmModel & Entity> implements LinkService {

    private final Class<T> type;

    protected Realm realm;

    protected boolean ownsRealm;

    protected Realm secondaryRealm;

    private boolean ownsSecondaryRealm;

    protected BitmaskFlag dataSource;

    protected RealmStore(Class<T> type) {
        this.type = type;
    }

    public Realm getRealm() {
        return realm;
    }

    protected void write(Realm.Transaction transaction) {
        if (realm.isInTransaction()) {
            transaction.execute(realm);
        }
        else {
            realm.executeTransaction(transaction);
        }
    }

    private void addDataSource(T entity) {
        if (!(entity instanceof SourcedEntity)) {
            return;
        }
        SourcedEntity item = (SourcedEntity) entity;
        if (dataSource == null && item.getBitmask() == 0) {
            throw new DataSourceException("there is no data source specified for the given " + type.getSimpleName() + ": " + item.getId());
        }
        if (dataSource != null) {
            EnumSet<BitmaskFlag> sources = BitmaskFlag.parseBitmask(item.getBitmask());
            sources.add(dataSource);
            item.setBitmask(BitmaskFlag.getBitmask(sources));
        }
        item.setConfirmed(true);
    }

    /**
     * Saves the items, each confirmed and carrying this store's data source, and returns the
     * stored (managed) objects. Null gives null.
     */
    public List<T> saveAll(Collection<T> items) {
        if (items == null) {
            return null;
        }
        List<T> result = new ArrayList<>();
        write(r -> {
            for (T item : items) {
                addDataSource(item);
            }
            result.addAll(r.copyToRealmOrUpdate(items));
        });
        return result;
    }

    public T save(T item) {
        if (item == null) {
            return null;
        }
        List<T> saved = saveAll(Collections.singletonList(item));
        return saved.isEmpty() ? null : saved.get(0);
    }

    public RealmQuery<T> where() {
        return realm.where(type);
    }

    /**
     * Looks the entity up by its realmId; a found entity counts as seen by the running import.
     */
    public T findById(String id) {
        if (id == null) {
            return null;
        }
        T item = where().equalTo("realmId", id).findFirst();
        if (item instanceof SourcedEntity) {
            write(r -> ((SourcedEntity) item).setConfirmed(true));
        }
        return item;
    }

    public RealmResults<T> findAll() {
        return where().findAll();
    }

    /**
     * Sets the confirmed flag of every entity this store's data source holds (of every entity
     * without a data source).
     */
    public void setConfirmationForAll(boolean confirmed) {
        write(r -> {
            for (T entity : where().findAll()) {
                if (!(entity instanceof SourcedEntity)) {
                    continue;
                }
                SourcedEntity item = (SourcedEntity) entity;
                if (dataSource == null || BitmaskFlag.parseBitmask(item.getBitmask()).contains(dataSource)) {
                    item.setConfirmed(confirmed);
                }
            }
        });
    }

    /**
     * Sets the confirmed flag of the given entities.
     */
    public void setConfirmed(boolean confirmed, Collection<T> items) {
        write(r -> {
            for (T item : items) {
                if (item instanceof SourcedEntity) {
                    ((SourcedEntity) item).setConfirmed(confirmed);
                }
            }
        });
    }

    /**
     * Takes this store's data source off every unconfirmed entity and deletes those that no
     * source holds any more; returns detached copies of the deleted ones.
     */
    public List<T> removeUnconfirmed() {
        if (dataSource == null) {
            throw new DataSourceException("handleUnconfirmedData needs a data source");
        }
        List<T> removed = new ArrayList<>();
        write(r -> {
            for (T entity : where().equalTo("confirmed", false).findAll()) {
                if (!(entity instanceof SourcedEntity)) {
                    continue;
                }
                SourcedEntity item = (SourcedEntity) entity;
                EnumSet<BitmaskFlag> sources = BitmaskFlag.parseBitmask(item.getBitmask());
                sources.remove(dataSource);
                item.setBitmask(BitmaskFlag.getBitmask(sources));
                if (sources.isEmpty()) {
                    removed.add(r.copyFromRealm(entity));
                    RealmObject.deleteFromRealm(entity);
                }
            }
        });
        return removed;
    }

    /**
     * The user's record (favourite, visited, schedule) of the entity with the given id, created in
     * the second Realm when missing. Its key is "KIND/realmId".
     */
    protected EntityRecord findOrCreateRecord(EntityKind kind, String id) {
        if (secondaryRealm == null) {
            secondaryRealm = AppGlobals.getCache().getSecondaryRealm();
            ownsSecondaryRealm = true;
        }
        String recordId = kind.name() + '/' + id;
        EntityRecord record = secondaryRealm.where(EntityRecord.class).equalTo("realmId", recordId).findFirst();
        if (record != null) {
            return record;
        }
        EntityRecord created = new EntityRecord();
        created.setId(recordId);
        created.setKind(kind);
        created.setName(id);
        boolean started = false;
        if (!secondaryRealm.isInTransaction()) {
            secondaryRealm.beginTransaction();
            started = true;
        }
        try {
            record = secondaryRealm.copyToRealm(created);
            if (started) {
                secondaryRealm.commitTransaction();
            }
        }
        finally {
            if (started && secondaryRealm.isInTransaction()) {
                secondaryRealm.cancelTransaction();
            }
        }
        return record;
    }

    /**
     * Closes the Realms that this store opened itself; Realms handed in stay open.
     */
    @Override
    public void close() {
        if (ownsRealm) {
            realm.close();
        }
        if (ownsSecondaryRealm && secondaryRealm != null) {
            secondaryRealm.close();
        }
    }

    /**
     * Builds a store. A Realm that is not set is opened from the app's Realm configuration when the
     * store is built and closed with it. Each store has its own Builder subclass.
     */
    @SuppressWarnings("unchecked")
    public abstract static class Builder<S extends RealmStore<?>, B extends Builder<S, B>> implements SecondaryRealmBuilder<B, S, Realm> {

        private final S store;

        protected Builder(S store) {
            this.store = store;
        }

        @Override
        public B realm(Realm realm) {
            store.realm = realm;
            return (B) this;
        }

        @Override
        public B secondaryRealm(Realm realm) {
            store.secondaryRealm = realm;
            return (B) this;
        }

        /**
         * The data source this store saves for.
         */
        public B type(BitmaskFlag dataSource) {
            store.dataSource = dataSource;
            return (B) this;
        }

        public B flag(BitmaskFlag dataSource) {
            return type(dataSource);
        }

        public B setFlag(BitmaskFlag dataSource) {
            return type(dataSource);
        }

        public B setDataSource(BitmaskFlag dataSource) {
            return type(dataSource);
        }

        public B withFlag(BitmaskFlag dataSource) {
            return type(dataSource);
        }

        @Override
        public S build() {
            if (store.realm == null) {
                store.realm = Realm.getInstance(AppGlobals.getCache().getRealmConfiguration());
                store.ownsRealm = true;
            }
            return store;
        }
    }
}
