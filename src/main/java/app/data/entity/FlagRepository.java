/*
 * Tracks which sources provided each stored ArticleEntity, as flag bits in its bitmask field, plus
 * a confirmed mark for the current pass. setConfirmed and setConfirmedAll reset the mark, limited
 * to entities carrying the builder's source when one is set. confirmEntities adds the source flag,
 * sets the mark and upserts. collectUnconfirmed removes the source flag from entities still
 * unconfirmed and deletes those left with no flags. Each write runs in a transaction it opens or
 * joins, and close() releases the Realm only when build() opened it.
 */
package app.data.entity;

import app.res.AppGlobals;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import repository.BitmaskFlag;
import repository.LinkService;
import repository.RepositoryBuilder;

import errors.DataSourceException;

public final class FlagRepository implements LinkService {

    private boolean ownsRealm;

    private Realm realm;

    private BitmaskFlag source;

    private FlagRepository() {}

    @Override
    public void close() {
        if (ownsRealm) {
            realm.close();
        }
    }

    public Realm getRealm() {
        // Exposes the repository's Realm; when the repository owns it, close() closes this same
        // instance.
        return realm;
    }

    // flags


    public void writeFlags(final ArticleEntity item, final EnumSet<BitmaskFlag> flags) {
        Realm.Transaction transaction = realm1 -> applyBitmask(item, flags, realm1);
        // Same open-or-join step as every write here: inside an open transaction the body runs
        // directly, because a second transaction cannot begin on the same Realm.
        if (realm.isInTransaction()) {
            transaction.execute(realm);
        } else {
            realm.executeTransaction(transaction);
        }
    }

    private static void applyBitmask(final ArticleEntity item, final EnumSet flags, Realm realm) {
        item.realmSet$bitmask(BitmaskFlag.getBitmask(flags));
    }

    private void applyConfirmed(
            RealmQuery<ArticleEntity> query,
            boolean confirmed,
            Realm realm
    ) {
        for (ArticleEntity entity : query.findAll()) {
            // With no source, every result is changed; with a source, entities whose flags lack it
            // are left as they are.
            if (source == null || getFlags(entity).contains(source)) {
                entity.realmSet$confirmed(confirmed);
            }
        }
    }

    public void setConfirmed(boolean confirmed, RealmQuery<ArticleEntity> query) {
        Realm.Transaction transaction = realm1 -> applyConfirmed(query, confirmed, realm1);
        if (realm.isInTransaction()) {
            transaction.execute(realm);
        } else {
            realm.executeTransaction(transaction);
        }
    }

    public void setConfirmedAll(boolean confirmed) {
        // Covers every stored ArticleEntity, filtered by source inside applyConfirmed.
        RealmQuery<ArticleEntity> query = realm.where(ArticleEntity.class);
        setConfirmed(confirmed, query);
    }

    public void confirm(ArticleEntity item) {
        Set<ArticleEntity> itemSet = Collections.singleton(item);
        confirmEntities(itemSet);
    }

    public void confirmEntities(Collection<ArticleEntity> items) {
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

    private void confirmAndCommit(Collection<ArticleEntity> items, Realm realm) {
        confirmAll(items);
        // Fields are set before insertOrUpdate, so the stored rows carry the new flag and
        // confirmed mark; with no source, only the mark changes.
        realm.insertOrUpdate(items);
    }

    private void confirmAll(Collection<ArticleEntity> items) {
        for (ArticleEntity item : items) {
            addFlag(item, source);
            item.realmSet$confirmed(true);
        }
    }

    public EnumSet<BitmaskFlag> getFlags(ArticleEntity item) {
        return BitmaskFlag.parseBitmask(item.realmGet$bitmask());
    }

    private void addFlag(ArticleEntity item, BitmaskFlag flag) {
        if (item == null || flag == null) {
            return;
        }
        EnumSet<BitmaskFlag> flags = getFlags(item);
        flags.add(flag);
        // Within confirmAndCommit the transaction is already open, so writeFlags sets the bitmask
        // directly.
        writeFlags(item, flags);
    }

    private void removeFlag(ArticleEntity item, BitmaskFlag flag) {
        if (item == null || flag == null) {
            return;
        }
        EnumSet<BitmaskFlag> flags = getFlags(item);
        flags.remove(flag);
        writeFlags(item, flags);
    }

    /**
     * Cleans up across all stored entities and throws DataSourceException when no source was set.
     */
    public List<ArticleEntity> getUnconfirmed() {
        return collectUnconfirmed(realm.where(ArticleEntity.class));
    }

    /**
     * Throws if there is no source. Unconfirmed entities lose this source's flag. Those left with
     * no flags are returned as detached copies before deleteFromRealm() is called on the managed entity.
     */
    public List<ArticleEntity> collectUnconfirmed(final RealmQuery<ArticleEntity> query) {
        if (source == null) {
            throw new DataSourceException("handleUnconfirmedData needs a data source");
        }
        final List<ArticleEntity> unconfirmedList = new ArrayList<>();
        Realm.Transaction transaction = realm -> collectUnconfirmedInto(query, unconfirmedList, realm);
        if (realm.isInTransaction()) {
            transaction.execute(realm);
        } else {
            realm.executeTransaction(transaction);
        }
        return unconfirmedList;
    }

    private void collectUnconfirmedInto(
            RealmQuery<ArticleEntity> query,
            List<ArticleEntity> unconfirmedList,
            Realm realm
    ) {
        // equalTo narrows the caller's query object itself, so a passed query keeps the confirmed
        // == false condition afterwards.
        final RealmResults<ArticleEntity> unconfirmed = query.equalTo("confirmed", false).findAll();
        for (ArticleEntity articleEntity : unconfirmed) {
            removeFlag(articleEntity, source);
            // Only entities left with no flag from any source are copied out and deleted; those
            // still flagged by another source stay stored.
            if (getFlags(articleEntity).isEmpty()) {
                unconfirmedList.add(realm.copyFromRealm(articleEntity, 0));
                articleEntity.deleteFromRealm();
            }
        }
    }

    public static final class FlagRepositoryBuilder implements RepositoryBuilder<FlagRepositoryBuilder, FlagRepository, Realm> {

        /**
         * One instance is shared by all setters, so build() returns the same object each time.
         */
        private FlagRepository repository = new FlagRepository();

        private FlagRepositoryBuilder() {}

        @Override
        public FlagRepository build() {
            if (repository.realm == null) {
                repository.realm = Realm.getInstance(AppGlobals.getCache().getRealmConfiguration());
                repository.ownsRealm = true;
            }
            return repository;
        }

        @Override
        public FlagRepositoryBuilder realm(Realm realm) {
            repository.realm = realm;
            return this;
        }

        public FlagRepositoryBuilder withFlags(BitmaskFlag flag) {
            repository.source = flag;
            return this;
        }
    }

    public static FlagRepositoryBuilder newBuilder() {
        return new FlagRepositoryBuilder();
    }

}
