package melnorio;

import android.util.Log;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import repository.BitmaskFlag;
import repository.LinkService;
import repository.RepositoryBuilder;
import errors.DataSourceException;
import app.res.AppGlobals;
import util.Digests;

/**
 * Writes bindings into one Realm. Each public write joins the caller's open transaction or opens
 * its own. A binding is deleted only after every data source in its bitmask has dropped it.
 */
public final class MelnoRioItemBindingRepository implements LinkService {

    private Realm realm;
    private boolean realmOwned;
    private BitmaskFlag dataSource;

    private MelnoRioItemBindingRepository() {
    }

    /**
     * Touches only bindings that carry this repository's source, or all of them when no source is
     * set.
     */
    private void applyEnabledToQuery(final RealmQuery query, final boolean enabled, final Realm realm) {
        final RealmResults<MelnoRioItemBinding> results = query.findAll();
        for (final MelnoRioItemBinding binding : results) {
            if ((this.dataSource == null) || getDataSources(binding).contains(this.dataSource)) {
                binding.setConfirmed(enabled);
            }
        }
    }

    private static void writeBitmask(final MelnoRioItemBinding binding, final EnumSet<BitmaskFlag> dataSources, final Realm realm) {
        binding.setBitmask(BitmaskFlag.getBitmask(dataSources));
    }

    /**
     * The id is generated first, which needs non-null parent and child. Without a repository
     * source, each binding must already carry one. Confirming it keeps it out of the next
     * unconfirmed sweep.
     */
    private void bindAll(final Collection<MelnoRioItemBinding> items) {
        for (final MelnoRioItemBinding item : items) {
            if (item.getItemId() == null) {
                this.generateId(item);
            }
            if (this.dataSource == null && this.getDataSources(item).isEmpty()) {
                throw new DataSourceException("there is no data source specified for the given MelnoRioItemBinding: " + item.getId());
            }
            this.addDataSource(item, this.dataSource);
            item.setConfirmed(true);
        }
    }

    /**
     * Read-modify-write of the bitmask; a null binding or source changes nothing.
     */
    private void removeDataSource(final MelnoRioItemBinding binding, final BitmaskFlag dataSource) {
        if (binding == null || dataSource == null) {
            return;
        }
        final EnumSet<BitmaskFlag> dataSources = this.getDataSources(binding);
        dataSources.remove(dataSource);
        this.writeDataSources(binding, dataSources);
    }

    private void addDataSource(final MelnoRioItemBinding binding, final BitmaskFlag dataSource) {
        if (binding == null || dataSource == null) {
            return;
        }
        final EnumSet<BitmaskFlag> dataSources = this.getDataSources(binding);
        dataSources.add(dataSource);
        this.writeDataSources(binding, dataSources);
    }

    /**
     * Removes bindings that lack either end. Ids are logged before the delete because the managed
     * objects are invalid afterwards.
     */
    private static void deleteInvalidEntries(final Realm realm) {
        final RealmQuery<MelnoRioItemBinding> query = realm.where(MelnoRioItemBinding.class);

        query.isNull("child");
        query.or().isNull("parent");
        final RealmResults<MelnoRioItemBinding> result = query.findAll();
        for (final MelnoRioItemBinding fiBinding : result) {
            Log.w("MelnoRioItemBinding", "deleting invalid entry: " + fiBinding.getItemId());
        }
        result.deleteAllFromRealm();
    }

    /**
     * Drops this source from each unconfirmed match. Only when no source is left is a detached
     * copy taken, then the row deleted. Depth 0 copies the row without its linked items.
     */
    private void collectUnconfirmed(final RealmQuery query, final List resultList, final Realm realm) {
        final RealmResults<MelnoRioItemBinding> results = query.equalTo("confirmed", false)
                .findAll();
        for (final MelnoRioItemBinding fiBinding : results) {
            this.removeDataSource(fiBinding, this.dataSource);
            if (this.getDataSources(fiBinding).isEmpty()) {
                resultList.add(realm.copyFromRealm(fiBinding, 0));
                fiBinding.deleteFromRealm();
            }
        }
    }

    /**
     * bindAll must run before the write so the id, bitmask and confirmed flag are stored. An
     * existing id is replaced, not duplicated.
     */
    private void bindAndInsert(final Collection items, final Realm realm) {
        //noinspection unchecked
        this.bindAll(items);
        realm.insertOrUpdate(items);
    }

    public static Builder builder() {
        return new Builder();
    }

    public void deleteInvalid() {
        final Realm.Transaction deleteInvalid = (realm) -> deleteInvalidEntries(realm);
        if (this.realm.isInTransaction()) {
            deleteInvalid.execute(this.realm);
        } else {
            this.realm.executeTransaction(deleteInvalid);
        }
    }

    /**
     * Same parent, child and position always give the same id, so re-inserting a link updates it.
     * Example: parent "a", child "b", position 3 hashes the key "a" NUL "b" NUL "3"; the NULs,
     * which no id holds, keep the parts apart.
     */
    public void generateId(MelnoRioItemBinding fiBinding) {
        final String key = fiBinding.getParent().getId() + "\u0000" + fiBinding.getChild().getId() + "\u0000" + fiBinding.getPosition();
        fiBinding.setItemId(Digests.hash(key));
    }

    /**
     * A null collection is ignored.
     */
    public void insertOrUpdate(final Collection<MelnoRioItemBinding> items) {
        if (items == null) {
            return;
        }
        final Realm.Transaction bindAndInsert = (realm) -> {
            bindAndInsert(items, realm);
        };
        if (this.realm.isInTransaction()) {
            bindAndInsert.execute(this.realm);
        } else {
            this.realm.executeTransaction(bindAndInsert);
        }
    }

    public EnumSet<BitmaskFlag> getDataSources(final MelnoRioItemBinding binding) {
        return BitmaskFlag.parseBitmask(binding.getBitmask());
    }

    public void insert(final MelnoRioItemBinding melnoRioItemBinding) {
        this.insertOrUpdate(Collections.singleton(melnoRioItemBinding));
    }

    public void setEnabledForAll(final boolean enabled) {
        this.setEnabledForQuery(enabled, this.realm.where(MelnoRioItemBinding.class));
    }

    public void setEnabledForQuery(final boolean enabled, final RealmQuery<MelnoRioItemBinding> query) {
        final Realm.Transaction applyEnabled = (realm) ->
                this.applyEnabledToQuery(query, enabled, realm);
        if (this.realm.isInTransaction()) {
            applyEnabled.execute(this.realm);
        } else {
            this.realm.executeTransaction(applyEnabled);
        }
    }

    public void writeDataSources(final MelnoRioItemBinding binding, final EnumSet<BitmaskFlag> dataSources) {
        final Realm.Transaction writeBitmask = (realm) ->
                writeBitmask(binding, dataSources, realm);
        if (this.realm.isInTransaction()) {
            writeBitmask.execute(this.realm);
        } else {
            this.realm.executeTransaction(writeBitmask);
        }
    }

    public List<MelnoRioItemBinding> getUnconfirmedItems() {
        return this.handleUnconfirmedData(this.realm.where(MelnoRioItemBinding.class));
    }

    /**
     * Needs a data source. Returns detached copies of the deleted rows; bindings still held by
     * other sources stay stored.
     */
    public List<MelnoRioItemBinding> handleUnconfirmedData(final RealmQuery<MelnoRioItemBinding> query) {
        if (this.dataSource == null) {
            throw new DataSourceException("handleUnconfirmedData needs a data source");
        }
        final List<MelnoRioItemBinding> resultList = new ArrayList<>();
        final Realm.Transaction collectUnconfirmed = (realm) ->
                this.collectUnconfirmed(query, resultList, realm);
        if (this.realm.isInTransaction()) {
            collectUnconfirmed.execute(this.realm);
        } else {
            this.realm.executeTransaction(collectUnconfirmed);
        }
        return resultList;
    }

    /**
     * Closes only a Realm that build() opened; one passed to realm() stays open for its owner.
     */
    @Override
    public void close() {
        if (this.realmOwned) {
            this.realm.close();
        }
    }

    public static final class Builder implements RepositoryBuilder<Builder, MelnoRioItemBindingRepository, Realm> {

        private MelnoRioItemBindingRepository repository;

        private Builder() {
            this.repository = new MelnoRioItemBindingRepository();
        }

        /**
         * Opens a Realm from the cached configuration only if none was supplied. Each call returns
         * the same repository instance.
         */
        @Override
        public MelnoRioItemBindingRepository build() {
            if (this.repository.realm == null) {
                this.repository.realm = Realm.getInstance(AppGlobals.getCache().getRealmConfiguration());
                this.repository.realmOwned = true;
            }
            return this.repository;
        }

        @Override
        public Builder realm(final Realm realm) {
            this.repository.realm = realm;
            return this;
        }

        public Builder dataSource(final BitmaskFlag dataSource) {
            this.repository.dataSource = dataSource;
            return this;
        }
    }

}
