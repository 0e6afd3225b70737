/*
 * Keeps Hall records in a Realm on behalf of one data source and tracks, for each hall, which
 * sources supplied it. Saving adds the store's source bit and sets confirmed. setConfirmedForAll
 * or setConfirmedForQuery can clear the flag first, so that after a round of saves only halls not
 * saved again stay unconfirmed. findUnconfirmedHalls then takes the source off those halls,
 * deletes the ones left with none and returns detached copies of them. Every write either joins
 * the Realm's running transaction or opens its own, and close releases the Realm only when build
 * opened it.
 */
package bradaro;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import org.jetbrains.annotations.Contract;

import app.res.AppGlobals;

import repository.BitmaskFlag;
import repository.LinkService;
import repository.RepositoryBuilder;

import errors.DataSourceException;

public final class HallStore implements LinkService {

    private Realm store;
    private boolean ownsRealm;
    /**
     * The source this store adds on save and removes on cleanup. When it is null, halls must bring
     * their own.
     */
    private BitmaskFlag dataSource;

    private HallStore() {}

    /**
     * Must run inside a transaction. A store without a source accepts only halls that already
     * carry one; any other hall makes DataSourceException stop the loop. With a source, the bit is
     * added and the hall is confirmed.
     */
    private void confirmHalls(Collection<Hall> halls) {
        for (Hall hall : halls) {
            if (dataSource == null && getDataSources(hall).isEmpty()) {
                throw new DataSourceException("there is no data source specified for the given Hall: " + hall.getId());
            }
            addDataSource(hall, dataSource);
            hall.setConfirmed(true);
        }
    }

    private void removeDataSource(Hall hall, BitmaskFlag dataSource) {
        if (hall == null || dataSource == null) return;
        EnumSet<BitmaskFlag> dataSources = getDataSources(hall);
        dataSources.remove(dataSource);
        setDataSources(hall, dataSources);
    }

    private void collectUnconfirmedHalls(RealmQuery<Hall> rQuery, final List<Hall> halls, Realm realm) {
        for (Hall hall : rQuery.equalTo("confirmed", false).findAll()) {
            removeDataSource(hall, dataSource);
            // A hall that still carries another source is kept, only without this store's bit, and
            // it stays unconfirmed.
            if (getDataSources(hall).isEmpty()) {
                // keep a detached copy of the hall that is removed
                halls.add(realm.copyFromRealm(hall, 0));
                // Deletion comes after the copy, because a deleted managed object can no longer be
                // read.
                hall.deleteFromRealm(); // delete
            }
        }
    }

    private void setConfirmed(final Hall hall, final boolean confirmed) {
        Realm.Transaction xTransaction = realm -> applyConfirmed(hall, confirmed, realm);
        // Realm does not allow a transaction to start inside another one, so a running transaction
        // is reused.
        if (store.isInTransaction()) {
            xTransaction.execute(store);
        } else {
            store.executeTransaction(xTransaction);
        }
    }

    private static void applyConfirmed(Hall hall, boolean confirmed, Realm realm) {
        hall.setConfirmed(confirmed);
    }

    private void applyConfirmedToQuery(RealmQuery<Hall> rQuery, boolean confirmed, Realm realm) {
        for (Hall hall : rQuery.findAll()) {
            // Without a store source, every match is changed. Otherwise only halls that carry this
            // source are changed, so halls of other sources keep their flag.
            if (dataSource == null || getDataSources(hall).contains(dataSource)) {
                hall.setConfirmed(confirmed);
            }
        }
    }

    private void addDataSource(Hall hall, BitmaskFlag dataSource) {
        if (hall == null || dataSource == null) return;
        EnumSet<BitmaskFlag> dataSources = getDataSources(hall);
        dataSources.add(dataSource);
        setDataSources(hall, dataSources);
    }

    public static HallStoreBuilder builder() {
        return new HallStoreBuilder();
    }

    private static void saveBitmask(Hall hall, EnumSet<BitmaskFlag> bitmask, Realm realm) {
        hall.setBitmask(BitmaskFlag.getBitmask(bitmask));
    }

    public List<Hall> getUnconfirmedHalls() {
        RealmQuery<Hall> query = store.where(Hall.class);
        return findUnconfirmedHalls(query);
    }

    /**
     * Throws when the store has no source, because cleanup works by removing exactly that bit. The
     * returned list holds only the halls that were deleted.
     */
    public List<Hall> findUnconfirmedHalls(RealmQuery<Hall> hallQuery) {
        if (dataSource == null)
            throw new DataSourceException("handleUnconfirmedData needs a data source");
        final List<Hall> halls = new ArrayList<>();
        Realm.Transaction xTransaction = realm -> collectUnconfirmedHalls(hallQuery, halls, realm);
        if (store.isInTransaction()) {
            xTransaction.execute(store);
        } else {
            store.executeTransaction(xTransaction);
        }
        return halls;
    }

    public Hall findByRealmId(String id) {
        Hall hall = store.where(Hall.class).equalTo("realmId", id).findFirst();
        // Confirming on lookup keeps a hall that was only read from being deleted by a later
        // findUnconfirmedHalls.
        if (hall != null) setConfirmed(hall, true);
        return hall;
    }

    @Override
    public void close() {
        if (ownsRealm) {
            store.close();
        }
    }

    @Contract("null -> null")
    public List<Hall> saveHalls(final Collection<Hall> halls) {
        // noinspection Duplicates
        if (halls == null) return null;
        // originTransaction records whether this call opened the transaction, so only this call
        // commits or cancels it. Inside a caller's transaction, the caller's commit decides.
        boolean originTransaction = false;
        if (!store.isInTransaction()) {
            store.beginTransaction();
            originTransaction = true;
        }
        try {
            // Example: a hall that already carries another source, saved by a store with its own
            // source, ends up carrying both and confirmed.
            confirmHalls(halls);
            // confirmHalls runs first, so source bits and the confirmed flag are already set when
            // copyToRealmOrUpdate is called.
            List<Hall> allHalls = store.copyToRealmOrUpdate(halls);
            // If confirmHalls or the copy throws, the commit is skipped and the finally block
            // cancels the transaction this call opened.
            if (originTransaction) store.commitTransaction();
            return allHalls;
        } finally {
            //noinspection Duplicates
            if (originTransaction && store.isInTransaction())
                store.cancelTransaction(); //always close the transaction
        }
    }

    @Contract("null -> null")
    public Hall saveHall(Hall hall) {
        if (hall == null) return null;
        List<Hall> halls = saveHalls(Collections.singleton(hall));
        // The result is the managed hall that Realm returned for the saved object, not the object
        // passed in.
        if (halls == null || halls.isEmpty()) return null;
        return halls.get(0);
    }

    public void setConfirmedForAll(boolean confirmed) {
        RealmQuery<Hall> query = store.where(Hall.class);
        setConfirmedForQuery(confirmed, query);
    }

    public void setConfirmedForQuery(boolean confirmed, RealmQuery<Hall> query) {
        Realm.Transaction xTransaction = realm -> applyConfirmedToQuery(query, confirmed, realm);
        if (store.isInTransaction()) {
            xTransaction.execute(store);
        } else {
            store.executeTransaction(xTransaction);
        }
    }

    public EnumSet<BitmaskFlag> getDataSources(final Hall hall) {
        // Decoded from the stored int. Changes to the set are stored only when it is passed to
        // setDataSources, as addDataSource does.
        return BitmaskFlag.parseBitmask(hall.getBitmask());
    }

    public void setDataSources(final Hall hall, final EnumSet<BitmaskFlag> bitmask) {
        Realm.Transaction xTransaction = realm -> saveBitmask(hall, bitmask, realm);
        if (store.isInTransaction()) {
            xTransaction.execute(store);
        } else {
            store.executeTransaction(xTransaction);
        }
    }

    public static final class HallStoreBuilder implements RepositoryBuilder<HallStoreBuilder, HallStore, Realm> {
        /**
         * One store per builder: every call to realm, withDataSource or build works on this
         * object, so build returns the same store each time.
         */
        private HallStore store = new HallStore();

        private HallStoreBuilder() {}

        @Override
        public HallStoreBuilder realm(Realm realm) {
            store.store = realm;
            return this;
        }

        public HallStoreBuilder withDataSource(BitmaskFlag dataSource){
            store.dataSource = dataSource;
            return this;
        }

        @Override
        public HallStore build() {
            // A Realm passed in stays open after close, because ownsRealm stays false.
            if(store.store == null) {
                // no realm given: open an own instance that is closed with the store
                store.store = Realm.getInstance(AppGlobals.getCache().getRealmConfiguration());
                store.ownsRealm = true;
            }
            return  store;
        }
    }
}
