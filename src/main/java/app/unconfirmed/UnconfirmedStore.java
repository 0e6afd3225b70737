/*
 * Persists UnconfirmedItems in Realm and records, for each item, which data sources (bits of a
 * BitmaskFlag set) refer to it. saveAll stamps each item with the store's source and marks it
 * confirmed; setConfirmedFor and setAllConfirmed change that marker for items carrying the source;
 * queryUnconfirmed strips the source from items that are still unconfirmed and deletes any left
 * with no source. Calling setAllConfirmed(false) before saving a fresh batch therefore lets a
 * later queryUnconfirmed remove exactly the stale items of this source. Each public write joins
 * the caller's open transaction if there is one and otherwise opens its own.
 */
package app.unconfirmed;

import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Realm;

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
 * Keeps {@link UnconfirmedItem}s together with the data sources (flags) that refer to them.
 * If the store opened its own Realm, {@link #close()} must be called.
 */
public final class UnconfirmedStore implements LinkService {

    /**
     * The source this store adds on save and strips on query; when null, saves keep each item's
     * existing flags and setConfirmedFor changes every matching item.
     */
    private BitmaskFlag dataSource;
    /**
     * True only when build opened the Realm, so close never closes a Realm the caller passed in.
     */
    private boolean ownsRealm;
    private Realm realm;

    private UnconfirmedStore() {
    }

    private void prepareAll(Collection<UnconfirmedItem> items) {
        for (UnconfirmedItem item : items) {
            // Only items without a realmId get the hashed key; an id that is already set is kept,
            // so insertOrUpdate updates that row.
            if (item.realmGet$realmId() == null) {
                computeKey(item);
            }

            //flags must have something, or the item is invalid
            if (this.dataSource == null && flagsOf(item).isEmpty())
                throw new DataSourceException("there is no data source specified for the given EntityProperty: " + item.getId());
            else
                addFlag(item, this.dataSource);

            // Marks the item as part of this batch, which keeps it out of the next
            // queryUnconfirmed.
            item.realmSet$confirmed(true);
        }
    }

    private void removeFlag(UnconfirmedItem item, BitmaskFlag flag) {
        if (item == null || flag == null) return;
        final EnumSet<BitmaskFlag> flags = flagsOf(item);
        flags.remove(flag);
        // Written back through writeFlags, because only the int bitmask on the item is stored.
        writeFlags(item, flags);
    }

    // drops this data source from every unconfirmed item; items left without any source are copied out and deleted
    private void collectUnconfirmed(RealmQuery query, List<UnconfirmedItem> list, Realm tempRealm) {
        // equalTo is added to the caller's query, so only the unconfirmed items among its matches
        // are visited.
        for (UnconfirmedItem item : (RealmResults<UnconfirmedItem>) query.equalTo("confirmed", false).findAll()) {
            this.removeFlag(item, this.dataSource);
            if (this.flagsOf(item).isEmpty()) {
                // The item is copied before it is deleted, because a deleted managed object can no
                // longer be read; depth 0 copies the item and leaves its references null.
                list.add(tempRealm.copyFromRealm(item, 0));
                item.deleteFromRealm();
            }
        }
    }

    private void prepareAndInsert(Collection items, Realm realm) {
        this.prepareAll(items);
        // Items are prepared before insertOrUpdate so that their ids, flags and confirmed marker
        // are set when they are written.
        realm.insertOrUpdate(items);
    }

    private void addFlag(UnconfirmedItem item, BitmaskFlag flag) {
        if (item == null || flag == null) return;
        final EnumSet<BitmaskFlag> flags = flagsOf(item);
        flags.add(flag);
        writeFlags(item, flags);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder implements RepositoryBuilder<Builder, UnconfirmedStore, Realm> {
        /**
         * The builder methods fill a single store instance that build hands out, so calling build
         * twice returns the same store.
         */
        private UnconfirmedStore store = new UnconfirmedStore();

        private Builder() {
        }

        @Override
        public UnconfirmedStore build() {
            // build opens a Realm from the app's configuration and takes ownership of it only when
            // none was supplied.
            if (this.store.realm == null) {
                this.store.realm = Realm.getInstance(AppGlobals.getCache().getRealmConfiguration());
                this.store.ownsRealm = true;
            }
            return this.store;
        }

        public Builder withFlag(BitmaskFlag flag) {
            this.store.dataSource = flag;
            return this;
        }

        @Override
        public Builder realm(Realm realm) {
            this.store.realm = realm;
            return this;
        }
    }

    private void applyConfirmed(RealmQuery query, boolean value, Realm realm) {
        for (UnconfirmedItem item : (RealmResults<UnconfirmedItem>) query.findAll()) {
            // With no data source every matching item changes; otherwise only items whose flags
            // include this source change, so with source A an item tagged only B is left
            // untouched.
            if (this.dataSource == null || this.flagsOf(item).contains(this.dataSource))
                item.realmSet$confirmed(value);
        }
    }

    private static void writeFlagsTo(UnconfirmedItem item, EnumSet flags, Realm realm) {
        item.realmSet$flags(BitmaskFlag.getBitmask(flags));
    }

    public EnumSet<BitmaskFlag> flagsOf(UnconfirmedItem item) {
        // Edits to the returned set are stored only once the set is passed to writeFlags, as
        // addFlag and removeFlag do.
        return BitmaskFlag.parseBitmask(item.realmGet$flags());
    }

    public List<UnconfirmedItem> getUnconfirmed() {
        return this.queryUnconfirmed(realm.where(UnconfirmedItem.class));
    }

    public void setAllConfirmed(boolean confirmed) {
        this.setConfirmedFor(confirmed, realm.where(UnconfirmedItem.class));
    }

    /**
     * Removes this store's data source from the unconfirmed results of the given query.
     * Items that are left without any data source are deleted and returned as detached copies.
     */
    public List<UnconfirmedItem> queryUnconfirmed(RealmQuery<UnconfirmedItem> query) {
        // Without a source there is nothing to strip, so the call fails early with
        // DataSourceException.
        if (this.dataSource == null)
            throw new DataSourceException("handleUnconfirmedData needs a data source");
        final List<UnconfirmedItem> list = new ArrayList<>();
        final Realm.Transaction run = (tempRealm -> this.collectUnconfirmed(query, list, tempRealm));
        // Realm does not allow nested transactions, so a call made inside an open transaction runs
        // directly on the store's Realm.
        if (realm.isInTransaction())
            run.execute(realm);
        else
            realm.executeTransaction(run);
        return list;
    }

    public void setConfirmedFor(boolean value, RealmQuery<UnconfirmedItem> query) {
        final Realm.Transaction run = (tempRealm -> this.applyConfirmed(query, value, tempRealm));
        if (realm.isInTransaction())
            run.execute(realm);
        else
            realm.executeTransaction(run);
    }

    public void writeFlags(final UnconfirmedItem item, final EnumSet<BitmaskFlag> flags) {
        final Realm.Transaction run = (realm -> writeFlagsTo(item, flags, realm));
        if (realm.isInTransaction())
            run.execute(realm);
        else
            realm.executeTransaction(run);
    }

    @Override
    public void close() {
        if (ownsRealm)
            realm.close();
    }

    public void saveAll(Collection<UnconfirmedItem> items) {
        // A null collection is ignored; an empty one still goes through a transaction and writes
        // nothing.
        if (items == null) return;

        final Realm.Transaction run = (realm -> this.prepareAndInsert(items, realm));
        if (realm.isInTransaction())
            run.execute(realm);
        else
            realm.executeTransaction(run);
    }

    // key derived from title, subtitle and comment
    public void computeKey(UnconfirmedItem item) {
        // A null comment enters the text as "null": title "A", subtitle "B" and no comment hash
        // the string "ABnull".
        item.realmSet$realmId(Digests.hash(item.realmGet$key() + item.realmGet$value() + item.realmGet$comment()));
    }
}
