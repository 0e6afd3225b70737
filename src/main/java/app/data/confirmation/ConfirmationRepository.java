/*
 * Keeps per-source flag bits and a confirmed mark on stored RealmIdentifiedItem records, so that
 * data from one source can be confirmed and its stale remainder removed. Each public write either
 * opens a Realm transaction or joins one already open, and private helpers make the field changes.
 * confirmEntities gives id-less items a hashed id, adds the builder's source flag, marks the items
 * confirmed and upserts them. collectUnconfirmed strips the source flag from unconfirmed items and
 * deletes those left without flags. Instances come only from newBuilder(), and close() releases
 * the Realm only when build() opened it.
 */
package app.data.confirmation;

import app.res.AppGlobals;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

import repository.BitmaskFlag;
import repository.LinkService;
import repository.RepositoryBuilder;

import errors.DataSourceException;

import util.Digests;

public final class ConfirmationRepository implements LinkService {

    private ConfirmationRepository() {}

    /**
     * True only when build() opened the Realm itself; a Realm passed to the builder stays open
     * after close(), for its owner to close.
     */
    private boolean ownsRealm;

    private Realm realm;

    /**
     * The flag this repository adds on confirm and removes on cleanup; it stays null unless the
     * builder's withFlags was called.
     */
    private BitmaskFlag source;

    @Override
    public void close() {
        if (ownsRealm) {
            realm.close();
        }
    }

    public void writeFlags(final RealmIdentifiedItem item, final EnumSet<BitmaskFlag> flags) {
        // Running the body directly when a transaction is already open lets this call join the
        // caller's transaction, because Realm does not allow a second one to begin on the same
        // instance.
        Realm.Transaction transaction = realm1 -> applyBitmask(item, flags, realm1);
        if (realm.isInTransaction()) {
            transaction.execute(realm);
        } else {
            realm.executeTransaction(transaction);
        }
    }

    private static void applyBitmask(final RealmIdentifiedItem item, final EnumSet flags, Realm realm) {
        item.bitmask = BitmaskFlag.getBitmask(flags);
    }

    /**
     * Only sets the confirmed field on each item; unlike confirmEntities, it adds no flag and
     * calls no insertOrUpdate.
     */
    public void setConfirmed(final boolean confirmed, Collection<RealmIdentifiedItem> items) {
        Realm.Transaction transaction = realm1 -> applyConfirmed(items, confirmed, realm1);
        if (realm.isInTransaction()) {
            transaction.execute(realm);
        } else {
            realm.executeTransaction(transaction);
        }
    }

    private static void applyConfirmed(Collection<RealmIdentifiedItem> items, boolean confirmed, Realm realm) {
        for (RealmIdentifiedItem item : items) {
            item.confirmed = confirmed;
        }
    }

    /**
     * A null collection returns at once; an empty one still runs an empty transaction.
     */
    public void confirmEntities(Collection<RealmIdentifiedItem> items) {
        if (items == null) {
            return;
        }
        Realm.Transaction transaction = realm1 -> confirmAndCommit(items, realm1);
        if (realm.isInTransaction()) {
            transaction.execute(realm);
        } else {
            realm.executeTransaction(transaction);
        }
    }

    /**
     * If validation throws, insertOrUpdate is not reached. executeTransaction cancels its own
     * transaction, but a joined outer transaction keeps the changes already made to earlier items.
     */
    private void confirmAndCommit(Collection<RealmIdentifiedItem> items, Realm realm) {
        validateAndConfirm(items);
        realm.insertOrUpdate(items);
    }

    private void validateAndConfirm(Collection<RealmIdentifiedItem> items) {
        for (RealmIdentifiedItem item : items) {
            if (item.getRealmId() == null) {
                assignHashedId(item);
            }
            // a data source must come from this repository or already be set on the item
            if (source == null && getFlags(item).isEmpty()) {
                throw new DataSourceException("there is no data source specified for the given GeoCoordinate: " + item.getId());
            }
            // With no source, addFlag returns at once, so an item that passed the check keeps only
            // the flags it already had.
            addFlag(item, source);
            item.confirmed = true;
        }
    }

    /**
     * Decodes the stored int through BitmaskFlag.parseBitmask; addFlag and removeFlag edit the
     * returned set and write it back whole through writeFlags.
     */
    public EnumSet<BitmaskFlag> getFlags(RealmIdentifiedItem item) {
        return BitmaskFlag.parseBitmask(item.bitmask);
    }

    private void addFlag(RealmIdentifiedItem item, BitmaskFlag flag) {
        // A null item or flag makes this a no-op, which is how a repository without a source skips
        // flagging.
        if (item == null || flag == null) {
            return;
        }
        EnumSet<BitmaskFlag> flags = getFlags(item);
        flags.add(flag);
        // When called from confirmAndCommit, writeFlags finds the transaction already open and
        // sets the bitmask directly.
        writeFlags(item, flags);
    }

    private void removeFlag(RealmIdentifiedItem item, BitmaskFlag flag) {
        if (item == null || flag == null) {
            return;
        }
        EnumSet<BitmaskFlag> flags = getFlags(item);
        flags.remove(flag);
        writeFlags(item, flags);
    }

    public void assignHashedId(RealmIdentifiedItem item) {
        // The leading "" turns the + into string concatenation whatever types latitude and longitude
        // return. A null value becomes "null" in the hashed text.
        item.setRealmId(Digests.hash("" + item.latitude + item.longitude));
    }

    public List<RealmIdentifiedItem> getUnconfirmed() {
        // Runs cleanup over every stored RealmIdentifiedItem and throws DataSourceException when
        // no source was set.
        return collectUnconfirmed(realm.where(RealmIdentifiedItem.class));
    }

    /**
     * Throws if there is no source. For each unconfirmed item, this source's flag is removed.
     * Items left with no flags are returned as detached copies, then deleteFromRealm() is called on the managed
     * item.
     */
    public List<RealmIdentifiedItem> collectUnconfirmed(final RealmQuery<RealmIdentifiedItem> query) {
        // Checked before any transaction opens, so a missing source fails without touching any
        // item.
        if (source == null) {
            throw new DataSourceException("handleUnconfirmedData needs a data source");
        }
        final List<RealmIdentifiedItem> newItems = new ArrayList<>();
        Realm.Transaction transaction = realm -> collectUnconfirmedInto(query, newItems, realm);
        if (realm.isInTransaction()) {
            transaction.execute(realm);
        } else {
            realm.executeTransaction(transaction);
        }
        return newItems;
    }

    private void collectUnconfirmedInto(final RealmQuery<RealmIdentifiedItem> query, final List<RealmIdentifiedItem> newItems, Realm realm) {
        // equalTo adds its condition to the caller's query object itself, so a passed query stays
        // narrowed to unconfirmed items afterwards. Items that still hold another source's flag
        // stay stored and unconfirmed and are not returned.
        final RealmResults<RealmIdentifiedItem> unconfirmed = query.equalTo("confirmed", false).findAll();
        for (RealmIdentifiedItem realmIdentifiedItem : unconfirmed) {
            removeFlag(realmIdentifiedItem, source);
            if (getFlags(realmIdentifiedItem).isEmpty()) {
                // Depth 0 copies only the item's own fields, and linked objects come back null.
                // The copy is taken before deleteFromRealm() runs on the managed item.
                newItems.add(realm.copyFromRealm(realmIdentifiedItem, 0));
                realmIdentifiedItem.deleteFromRealm();
            }
        }
    }

    public final static class ConfirmationRepositoryBuilder implements RepositoryBuilder<ConfirmationRepositoryBuilder, ConfirmationRepository, Realm> {

        /**
         * Builder setters write straight into this one instance, so build() returns the same
         * object each time and later setter calls change it.
         */
        private ConfirmationRepository repository = new ConfirmationRepository();

        private ConfirmationRepositoryBuilder() {}

        @Override
        public ConfirmationRepository build() {
            if (repository.realm == null) {
                // A Realm is opened from the geo configuration only when none was passed in, and
                // ownsRealm then makes close() release it.
                repository.realm = Realm.getInstance(AppGlobals.getCache().getGeoRealmConfiguration());
                repository.ownsRealm = true;
            }
            return repository;
        }

        @Override
        public ConfirmationRepositoryBuilder realm(Realm realm) {
            repository.realm = realm;
            return this;
        }

        public ConfirmationRepositoryBuilder withFlags(BitmaskFlag flag) {
            repository.source = flag;
            return this;
        }
    }

    public static ConfirmationRepositoryBuilder newBuilder() {
        return new ConfirmationRepositoryBuilder();
    }

}
