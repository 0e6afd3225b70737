/*
 * Inserts, confirms and sweeps MelnoRioItem rows for one data source, through a Realm that Builder
 * either receives or opens. Each insert adds the repository's source to the item's bitmask and
 * marks the item confirmed. A sync can clear confirmed with setEnabledForAll(false), insert the
 * fresh items, and then call getUnconfirmedItems to drop this source from whatever was not sent
 * again. deleteInvalid separately removes rows that lack a type name, a title or a curated mode
 * string.
 */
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

/**
 * Writes MelnoRioItem rows into one Realm. Each public write joins the caller's open transaction
 * or opens its own. An item is deleted only after every data source in its bitmask has dropped it.
 */
public final class MelnoRioItemRepository implements LinkService {

    /**
     * Either passed to Builder.realm or opened by build; every public method reads and writes
     * through it.
     */
    private Realm realm;
    /**
     * True only when build opened the Realm, so close leaves a caller's Realm open.
     */
    private boolean realmOwned;
    /**
     * Optional source tag. Inserts add it to each bitmask, setEnabledForQuery touches only items
     * that carry it, and handleUnconfirmedData refuses to run without it.
     */
    private BitmaskFlag dataSource;

    private MelnoRioItemRepository() {
    }

    public static Builder builder() {
        return new Builder();
    }

    private static void setEnabled(final MelnoRioItem item, final boolean enabled, final Realm realm) {
        item.setConfirmed(enabled);
    }

    /**
     * With no source set, every match is updated; with one set, items from other sources keep
     * their flag. Example: with source A, only rows whose bitmask includes A are changed.
     */
    private void setEnabledForQuery(final RealmQuery query, final boolean enabled, final Realm realm) {
        final RealmResults<MelnoRioItem> results = query.findAll();
        for (final MelnoRioItem item : results) {
            if ((this.dataSource == null) || getDataSources(item).contains(this.dataSource)) {
                item.setConfirmed(enabled);
            }
        }
    }

    private static void writeBitmask(final MelnoRioItem item, final EnumSet<BitmaskFlag> dataSources, final Realm realm) {
        item.setBitmask(BitmaskFlag.getBitmask(dataSources));
    }

    /**
     * With no repository source, each item must already carry a source in its bitmask, or
     * DataSourceException is thrown. Unlike the binding repository, no id is generated here.
     */
    private void bindAll(final Collection<MelnoRioItem> items) {
        for (final MelnoRioItem item : items) {
            if (this.dataSource == null && this.getDataSources(item).isEmpty()) {
                throw new DataSourceException("there is no data source specified for the given MelnoRioItem: " + item.getId());
            }
            this.addDataSource(item, this.dataSource);
            item.setConfirmed(true);
        }
    }

    /**
     * Reads the bitmask into an EnumSet, removes the source and writes the set back. A null item
     * or source changes nothing.
     */
    private void removeDataSource(final MelnoRioItem item, final BitmaskFlag dataSource) {
        if (item == null || dataSource == null) {
            return;
        }

        final EnumSet<BitmaskFlag> dataSources = this.getDataSources(item);
        dataSources.remove(dataSource);
        this.writeDataSources(item, dataSources);
    }

    private void setEnabledItem(final MelnoRioItem item, final boolean enabled) {
        final Realm.Transaction applyEnabled = (realm) ->
                setEnabled(item, enabled, realm);
        // Joins an open transaction instead of starting one, because Realm does not allow
        // beginning a transaction while one is already open on the same instance.
        if (this.realm.isInTransaction()) {
            applyEnabled.execute(this.realm);
        } else {
            this.realm.executeTransaction(applyEnabled);
        }
    }

    /**
     * The field names in these queries must match MelnoRioItem's field names. Each id is logged
     * before deleteAllFromRealm, because the deleted managed objects can no longer be read
     * afterwards.
     */
    private static void deleteInvalidEntries(final Realm realm) {
        final RealmQuery<MelnoRioItem> query = realm.where(MelnoRioItem.class);

        query.isNull("melnoRioItemTypeName");
        query.or().isNull("title");
        query.or().isNull("curatedModeString");
        final RealmResults<MelnoRioItem> result = query.findAll();
        for (final MelnoRioItem fiItem : result) {
            Log.w("MelnoRioItem", "deleting invalid entry: " + fiItem.getItemId());
        }
        result.deleteAllFromRealm();
    }

    /**
     * Example: with repository source A, an unconfirmed item whose bitmask holds {A, B} becomes
     * {B} and stays stored. One that holds only {A} ends up empty, so it is copied into resultList
     * and then deleted.
     */
    private void collectUnconfirmed(final RealmQuery query, final List resultList, final Realm realm) {
        final RealmResults<MelnoRioItem> results = query.equalTo("confirmed", false).findAll();
        for (final MelnoRioItem fiItem : results) {
            this.removeDataSource(fiItem, this.dataSource);
            if (this.getDataSources(fiItem).isEmpty()) {
                resultList.add(realm.copyFromRealm(fiItem, 0));
                fiItem.deleteFromRealm();
            }
        }
    }

    /**
     * bindAll runs before the write, so the stored rows already carry the new bitmask and
     * confirmed flag.
     */
    private void bindAndInsert(final Collection items, final Realm realm) {
        //noinspection unchecked
        this.bindAll(items);
        realm.insertOrUpdate(items);
    }

    private void addDataSource(final MelnoRioItem item, final BitmaskFlag dataSource) {
        if (item == null || dataSource == null) {
            return;
        }

        final EnumSet<BitmaskFlag> dataSources = this.getDataSources(item);
        dataSources.add(dataSource);
        this.writeDataSources(item, dataSources);
    }

    public void deleteInvalid() {
        final Realm.Transaction deleteInvalid = (realm) -> deleteInvalidEntries(realm);
        if (this.realm.isInTransaction()) {
            deleteInvalid.execute(this.realm);
        } else {
            this.realm.executeTransaction(deleteInvalid);
        }
    }

    public EnumSet<BitmaskFlag> getDataSources(final MelnoRioItem item) {
        return BitmaskFlag.parseBitmask(item.getBitmask());
    }

    /**
     * A null collection does nothing; an empty one still runs a transaction.
     */
    public void insertAll(final Collection<MelnoRioItem> items) {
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

    public void insert(final MelnoRioItem melnoRioItem) {
        this.insertAll(Collections.singleton(melnoRioItem));
    }

    /**
     * Looks the item up by primary key and, when it is found, sets confirmed to true whatever its
     * data sources are, so a later unconfirmed sweep skips it. A missing row returns null and
     * changes nothing.
     */
    public MelnoRioItem findByRealmId(String realmId) {

        final MelnoRioItem flexnaviitem = realm.where(MelnoRioItem.class).equalTo("realmId", realmId).findFirst();
        if (flexnaviitem != null) {
            this.setEnabledItem(flexnaviitem, true);
        }
        return flexnaviitem;

    }

    public void setEnabledForAll(final boolean enabled) {
        this.setEnabledForQuery(enabled, this.realm.where(MelnoRioItem.class));
    }

    public void setEnabledForQuery(final boolean enabled, final RealmQuery<MelnoRioItem> query) {
        final Realm.Transaction applyEnabled = (realm) ->
                this.setEnabledForQuery(query, enabled, realm);
        if (this.realm.isInTransaction()) {
            applyEnabled.execute(this.realm);
        } else {
            this.realm.executeTransaction(applyEnabled);
        }
    }

    /**
     * Called by addDataSource and removeDataSource while a transaction is already open, which is
     * why it joins that transaction instead of starting its own.
     */
    public void writeDataSources(final MelnoRioItem item, final EnumSet<BitmaskFlag> dataSources) {
        final Realm.Transaction writeBitmask = (realm) ->
                writeBitmask(item, dataSources, realm);
        if (this.realm.isInTransaction()) {
            writeBitmask.execute(this.realm);
        } else {
            this.realm.executeTransaction(writeBitmask);
        }
    }

    public List<MelnoRioItem> getUnconfirmedItems() {
        return this.handleUnconfirmedData(this.realm.where(MelnoRioItem.class));
    }

    /**
     * Bitmask writes and deletes happen in one transaction, so they commit together. The returned
     * copies are detached and stay readable after their rows are gone.
     */
    public List<MelnoRioItem> handleUnconfirmedData(final RealmQuery<MelnoRioItem> query) {
        if (this.dataSource == null) {
            throw new DataSourceException("handleUnconfirmedData needs a data source");
        }
        final List<MelnoRioItem> resultList = new ArrayList<>();
        final Realm.Transaction collectUnconfirmed = (realm) ->
                this.collectUnconfirmed(query, resultList, realm);
        if (this.realm.isInTransaction()) {
            collectUnconfirmed.execute(this.realm);
        } else {
            this.realm.executeTransaction(collectUnconfirmed);
        }
        return resultList;
    }

    @Override
    public void close() {
        // Closes only a Realm that build opened.
        if (this.realmOwned) {
            this.realm.close();
        }
    }

    public static final class Builder implements RepositoryBuilder<Builder, MelnoRioItemRepository, Realm> {

        private MelnoRioItemRepository repository;

        private Builder() {
            this.repository = new MelnoRioItemRepository();
        }

        /**
         * Opens a Realm from AppGlobals' cached configuration only when realm was not set; each
         * call returns the same repository.
         */
        @Override
        public MelnoRioItemRepository build() {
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

        /**
         * If left unset, inserts need sources already in each bitmask, and the unconfirmed sweep
         * throws.
         */
        public Builder dataSource(final BitmaskFlag dataSource) {
            this.repository.dataSource = dataSource;
            return this;
        }
    }

}
