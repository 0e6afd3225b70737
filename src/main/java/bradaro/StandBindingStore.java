package bradaro;

import android.util.Log;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

import app.res.AppGlobals;

import repository.BitmaskFlag;
import repository.LinkService;
import repository.RepositoryBuilder;

import errors.DataSourceException;

import util.Digests;

/**
 * Stores stand bindings in a Realm on behalf of one data source. Each binding's bitmask records
 * which sources supplied it, and a binding is deleted only once no source is left. Every write
 * joins a running transaction or opens its own.
 */
public final class StandBindingStore implements LinkService {
    private Realm realm;
    private boolean ownsRealm;

    private BitmaskFlag dataSource;

    private StandBindingStore() {
    }

    /**
     * Must run inside a transaction. Each invalid id is logged, then the whole result is deleted
     * at once.
     */
    private static void removeInvalidBindings(Realm realm) {
        // bindings without exhibitor or without stand are invalid
        RealmQuery<StandBinding> query = realm.where(StandBinding.class);
        query.isNull("exhibitor");
        // or() makes the two checks alternatives, so one missing link is enough to match.
        query.or().isNull("stand");
        RealmResults<StandBinding> result = query.findAll();

        for (StandBinding binding : result) {
            Log.w("StandBinding", "deleting invalid entry: " + binding.getRealmId());
        }

        result.deleteAllFromRealm();
    }

    /**
     * Each unconfirmed binding loses this store's source. Only bindings left with no source at all
     * are copied out detached and deleted.
     */
    private void collectUnconfirmedBindings(RealmQuery<StandBinding> query, List<StandBinding> keep, Realm realm) {
        for (StandBinding binding : query.equalTo("confirmed", false).findAll()) {
            removeDataSource(binding, dataSource);
            if (getDataSources(binding).isEmpty()) {
                // keep a detached copy of the binding that is removed
                keep.add(realm.copyFromRealm(binding, 0));
                binding.deleteFromRealm(); // delete
            }
        }
    }

    private void applyConfirmation(RealmQuery<StandBinding> rQuery, boolean confirmed, Realm realm) {

        for (StandBinding binding : rQuery.findAll()) {
            if (dataSource == null || getDataSources(binding).contains(dataSource)) {
                binding.setConfirmed(confirmed);
            }
        }
    }

    private void writeBindings(Collection<StandBinding> bindings, Realm realm) {
        // Preparation must happen before insertOrUpdate, so every binding already has an id, a source and the
        // confirmed flag.
        prepareBindings(bindings);
        realm.insertOrUpdate(bindings);
    }

    private void prepareBindings(Collection<StandBinding> bindings) {
        for (StandBinding binding : bindings) {
            // A missing id is derived from the exhibitor and stand ids, so both links must be set
            // here.
            if (binding.getRealmId() == null) { // it can happen
                assignRealmId(binding);
            }
            // Without a store data source, every binding must already carry one, otherwise
            // DataSourceException is thrown.
            if (dataSource == null && getDataSources(binding).isEmpty()) {
                throw new DataSourceException("there is no data source specified for the given StandBinding: " + binding.getId());
            }
            addDataSource(binding, dataSource);
            // first time persisted = state is confirmed/consistent
            binding.setConfirmed(true);
        }
    }

    private void removeDataSource(StandBinding binding, BitmaskFlag dataSource) {
        if (binding == null || dataSource == null) return;
        EnumSet<BitmaskFlag> dataSources = getDataSources(binding);
        dataSources.remove(dataSource);
        setDataSources(binding, dataSources);
    }

    private void addDataSource(StandBinding binding, BitmaskFlag dataSource) {
        if (binding == null || dataSource == null) return;
        EnumSet<BitmaskFlag> dataSources = getDataSources(binding);
        dataSources.add(dataSource);
        setDataSources(binding, dataSources);
    }

    private static void saveBitmask(StandBinding binding, EnumSet<BitmaskFlag> bitmask, Realm realm) {
        binding.setBitmask(BitmaskFlag.getBitmask(bitmask));
    }

    public static StandBindingStoreBuilder builder() {
        return new StandBindingStoreBuilder();
    }

    public void deleteInvalidBindings() {
        // Realm does not allow nested transactions, so an open one is reused instead of starting
        // another.
        Realm.Transaction xTransaction = StandBindingStore::removeInvalidBindings;
        if (realm.isInTransaction()) {
            xTransaction.execute(realm);
        } else {
            realm.executeTransaction(xTransaction);
        }
    }

    public void assignRealmId(StandBinding binding) {
        // The same exhibitor and stand always produce the same id, so repeated saves of one
        // pairing address one record. A NUL, which no id holds, keeps the two ids apart.
        binding.setRealmId(Digests.hash(binding.getExhibitor().getId() + "\u0000" + binding.getStand().getId()));
    }

    public void saveBindings(final Collection<StandBinding> bindings) {
        // A null collection is ignored. Otherwise all bindings are written within one transaction.
        if (bindings == null) return;
        // noinspection Duplicates
        Realm.Transaction transaction = realm -> writeBindings(bindings, realm);
        if (realm.isInTransaction()) {
            transaction.execute(realm);
        } else {
            realm.executeTransaction(transaction);
        }
    }

    /**
     * The binding stores an int, so changing the returned set does not change it. Write the set
     * back through setDataSources.
     */
    public EnumSet<BitmaskFlag> getDataSources(final StandBinding binding) {
        return BitmaskFlag.parseBitmask(binding.getBitmask());
    }

    public void setConfirmedForAll(boolean confirmed) {
        RealmQuery<StandBinding> query = realm.where(StandBinding.class);
        setConfirmed(confirmed, query);
    }

    /**
     * Without a data source every matching binding is updated. Otherwise only bindings that carry
     * this source are updated.
     */
    public void setConfirmed(boolean confirmed, RealmQuery<StandBinding> query) {
        Realm.Transaction xTransaction = realm -> applyConfirmation(query, confirmed, realm);
        if (realm.isInTransaction()) {
            xTransaction.execute(realm);
        } else {
            realm.executeTransaction(xTransaction);
        }
    }

    public void setDataSources(final StandBinding binding, final EnumSet<BitmaskFlag> bitmask) {
        Realm.Transaction xTransaction = realm -> saveBitmask(binding, bitmask, realm);
        if (realm.isInTransaction()) {
            xTransaction.execute(realm);
        } else {
            realm.executeTransaction(xTransaction);
        }
    }

    public List<StandBinding> getUnconfirmedBindings() {
        RealmQuery<StandBinding> query = realm.where(StandBinding.class);
        return findUnconfirmedBindings(query);
    }

    public List<StandBinding> findUnconfirmedBindings(RealmQuery<StandBinding> standBindingQuery) {
        // A data source is required because removal works by taking exactly this source off each
        // binding.
        if (dataSource == null)
            throw new DataSourceException("handleUnconfirmedData needs a data source");
        final List<StandBinding> bindings = new ArrayList<>();
        Realm.Transaction xTransaction = realm -> collectUnconfirmedBindings(standBindingQuery, bindings, realm);
        if (realm.isInTransaction()) {
            xTransaction.execute(realm);
        } else {
            realm.executeTransaction(xTransaction);
        }
        return bindings;
    }

    @Override
    public void close() {
        // Only a Realm opened by build is closed. One passed in through withRealm stays open for
        // its owner.
        if (ownsRealm) {
            realm.close();
        }
    }

    public static final class StandBindingStoreBuilder implements RepositoryBuilder<StandBindingStoreBuilder, StandBindingStore, Realm> {
        /**
         * A builder configures a single store, so calling build twice returns the same object.
         */
        private StandBindingStore store = new StandBindingStore();

        private StandBindingStoreBuilder() {}

        @Override
        public StandBindingStoreBuilder realm(Realm realm) {
            store.realm = realm;
            return this;
        }

        public StandBindingStoreBuilder withDataSource(BitmaskFlag dataSource){
            store.dataSource = dataSource;
            return this;
        }

        @Override
        public StandBindingStore build() {
            // Realm.getInstance must be balanced by close, which the store's close does because
            // ownsRealm is set.
            if(store.realm == null) {
                // no realm given: open an own instance that is closed with the store
                store.realm = Realm.getInstance(AppGlobals.getCache().getRealmConfiguration());
                store.ownsRealm = true;
            }
            return  store;
        }
    }
}
