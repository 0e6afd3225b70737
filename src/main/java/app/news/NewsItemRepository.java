/*
 * Reads and writes NewsItem rows in the main realm and EntityRecord rows in the secondary one,
 * tracking which data sources supplied each item. A repository is made through builder() and may
 * be tied to one BitmaskFlag source; saving through insertAll or copyAllToRealm adds that source
 * to each item's bitmask and marks the item confirmed. handleUnconfirmedData acts only on items
 * whose confirmed flag is false, so items meant for pruning must first be marked with
 * setConfirmedForQuery or setConfirmedForAll, before fresh data is saved. Every write joins a
 * transaction already open on the realm, or opens its own.
 */
package app.news;

import android.util.Log;

import model.EntityKind;

import errors.DataSourceException;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.Contract;

import app.data.entity.EntityRecord;

import repository.BitmaskFlag;
import repository.EntityRepository;
import repository.LinkService;
import repository.SecondaryRealmBuilder;

import app.res.AppGlobals;

public final class NewsItemRepository implements LinkService, EntityRepository<NewsItem, EntityRecord> {
    /**
     * Source this repository writes for. When null, saved items must already carry a source, and
     * confirm changes by query apply to every matched item.
     */
    private BitmaskFlag dataSource;
    /**
     * Ownership flags are set only when build opened the realm itself. close closes only owned
     * realms and leaves caller-supplied ones open.
     */
    private boolean ownsNewsRealm;
    private boolean ownsRealm;
    /**
     * Secondary realm holding EntityRecord rows.
     */
    private Realm newsRealm;
    private Realm realm;

    private NewsItemRepository() {
    }

    private static void removeInvalidEntries(Realm realm) {
        RealmQuery<NewsItem> query = realm.where(NewsItem.class);
        // An item without a newsSource counts as invalid; each such id is logged before all are
        // deleted at once.
        query.isNull("newsSource");
        RealmResults<NewsItem> results = query.findAll();
        Iterator<NewsItem> it = results.iterator();
        while (it.hasNext()) {
            Log.w("NewsItem", "deleting invalid entry: " + it.next().realmGet$realmId());
        }
        results.deleteAllFromRealm();
    }

    private void collectUnconfirmedItems(RealmQuery<NewsItem> realmQuery, List<NewsItem> list, Realm realm) {
        // Only items that are still unconfirmed are visited, so confirmed items keep this source.
        RealmResults<NewsItem> results = realmQuery.equalTo("confirmed", Boolean.FALSE).findAll();
        for (NewsItem newsItem : results) {
            // Each unconfirmed item loses this repository's source. Example: with source A, an
            // item holding {A, B} keeps B and stays, while one holding only {A} ends with no
            // source.
            removeDataSource(newsItem, this.dataSource);
            // items left without any source are handed out as copies and deleted
            if (getDataSources(newsItem).isEmpty()) {
                // The copy is taken before the delete because a deleted managed object can no
                // longer be read. Depth 0 copies the item without following its linked objects.
                list.add(realm.copyFromRealm(newsItem, 0));
                newsItem.deleteFromRealm();
            }
        }
    }

    private void saveItemsInTransaction(Collection<NewsItem> collection, Realm realm) {
        // Items are prepared first so the source bits and confirmed flag are part of what
        // insertOrUpdate writes. Unlike copyAllToRealm, this path returns no managed copies.
        prepareItems(collection);
        realm.insertOrUpdate(collection);
    }

    private static void applyConfirmed(NewsItem newsItem, boolean confirmed, Realm realm) {
        newsItem.realmSet$confirmed(confirmed);
    }

    private static void applyConfirmedToAll(Collection<NewsItem> collection, boolean confirmed, Realm realm) {
        for (NewsItem newsItem : collection) {
            newsItem.realmSet$confirmed(confirmed);
        }
    }

    private void applyConfirmedToQuery(RealmQuery<NewsItem> realmQuery, boolean confirmed, Realm realm) {
        for (NewsItem newsItem : realmQuery.findAll()) {
            // Without a data source every matched item changes. With source A, an item holding {A,
            // B} changes and one holding only {B} does not.
            if (this.dataSource == null || getDataSources(newsItem).contains(this.dataSource)) {
                newsItem.realmSet$confirmed(confirmed);
            }
        }
    }

    private static void applySourceBitmask(NewsItem newsItem, EnumSet enumSet, Realm realm) {
        newsItem.realmSet$sourceBitmask(BitmaskFlag.getBitmask(enumSet));
    }

    private void prepareItems(Collection<NewsItem> collection) {
        for (NewsItem newsItem : collection) {
            // An item passes if this repository has a source or the item already carries one.
            // Saving stops with DataSourceException at the first item that has neither.
            if (this.dataSource != null || !getDataSources(newsItem).isEmpty()) {
                // With a null repository source, addDataSource changes nothing, so the item keeps
                // its existing sources.
                addDataSource(newsItem, this.dataSource);
                newsItem.realmSet$confirmed(true);
            } else {
                throw new DataSourceException("there is no data source specified for the given NewsItem: " + newsItem.getId());
            }
        }
    }

    private void addDataSource(NewsItem newsItem, BitmaskFlag bitmaskFlag) {
        if (!(newsItem == null || bitmaskFlag == null)) {
            // The parsed set is changed and then written back through setDataSources, which joins
            // the open transaction when called during a save.
            EnumSet<BitmaskFlag> dataSources = getDataSources(newsItem);
            dataSources.add(bitmaskFlag);
            setDataSources(newsItem, dataSources);
        }
    }

    private void removeDataSource(NewsItem newsItem, BitmaskFlag bitmaskFlag) {
        if (!(newsItem == null || bitmaskFlag == null)) {
            EnumSet<BitmaskFlag> dataSources = getDataSources(newsItem);
            dataSources.remove(bitmaskFlag);
            setDataSources(newsItem, dataSources);
        }
    }

    private void setConfirmed(NewsItem newsItem, boolean confirmed) {
        Realm.Transaction transaction = transactionRealm -> applyConfirmed(newsItem, confirmed, transactionRealm);
        // run directly inside an open transaction, otherwise open one
        if (this.realm.isInTransaction()) {
            transaction.execute(this.realm);
        } else {
            this.realm.executeTransaction(transaction);
        }
    }

    @Override
    public void close() {
        if (this.ownsRealm) {
            this.realm.close();
        }
        if (this.ownsNewsRealm) {
            this.newsRealm.close();
        }
    }

    public void deleteInvalidEntries() {
        Realm.Transaction transaction = transactionRealm -> removeInvalidEntries(transactionRealm);
        if (this.realm.isInTransaction()) {
            transaction.execute(this.realm);
        } else {
            this.realm.executeTransaction(transaction);
        }
    }

    public EnumSet<BitmaskFlag> getDataSources(NewsItem newsItem) {
        return BitmaskFlag.parseBitmask(newsItem.realmGet$sourceBitmask());
    }

    public List<NewsItem> handleUnconfirmedData() {
        // Considers every NewsItem in the main realm.
        return handleUnconfirmedData(this.realm.where(NewsItem.class));
    }

    public List<NewsItem> handleUnconfirmedData(RealmQuery<NewsItem> realmQuery) {
        // A source is required because pruning removes this repository's source from each
        // unconfirmed item.
        if (this.dataSource == null) {
            throw new DataSourceException("handleUnconfirmedData needs a data source");
        }
        List<NewsItem> list = new ArrayList<>();
        // The list is filled inside the transaction and holds detached copies of the deleted
        // items, which are still readable after the deletion.
        Realm.Transaction transaction = transactionRealm -> collectUnconfirmedItems(realmQuery, list, transactionRealm);
        if (this.realm.isInTransaction()) {
            transaction.execute(this.realm);
        } else {
            this.realm.executeTransaction(transaction);
        }
        return list;
    }

    @Contract("null -> null")
    public NewsItem copyToRealm(NewsItem newsItem) {
        if (newsItem == null) {
            return null;
        }
        // Delegates to copyAllToRealm with a one-element set and returns its first managed copy.
        List<NewsItem> copied = copyAllToRealm(Collections.singleton(newsItem));
        if (copied == null || copied.isEmpty()) {
            return null;
        }
        return copied.get(0);
    }

    @Contract("null -> null")
    public List<NewsItem> copyAllToRealm(Collection<NewsItem> collection) {
        if (collection == null) {
            return null;
        }
        boolean beganTransaction = false;
        // The transaction is opened by hand rather than through executeTransaction so the managed
        // copies can be returned; beganTransaction records whether this call owns it.
        if (!this.realm.isInTransaction()) {
            beganTransaction = true;
            this.realm.beginTransaction();
        }
        try {
            // prepareItems runs inside the transaction, so setDataSources joins it instead of
            // opening one of its own.
            prepareItems(collection);
            List<NewsItem> copied = this.realm.copyToRealmOrUpdate(collection);
            if (beganTransaction) {
                this.realm.commitTransaction();
            }
            return copied;
        } catch (Throwable e) {
            // Only a transaction this call began is cancelled; an outer caller's transaction is
            // left for that caller to end.
            if (beganTransaction && this.realm.isInTransaction()) {
                this.realm.cancelTransaction();
            }
            throw e;
        }
    }

    public void insert(NewsItem newsItem) {
        insertAll(Collections.singleton(newsItem));
    }

    public void insertAll(Collection<NewsItem> collection) {
        if (collection != null) {
            Realm.Transaction transaction = transactionRealm -> saveItemsInTransaction(collection, transactionRealm);
            if (this.realm.isInTransaction()) {
                transaction.execute(this.realm);
            } else {
                this.realm.executeTransaction(transaction);
            }
        }
    }

    /**
     * Returns null when no item has this id.
     */
    public NewsItem findItem(String realmId) {
        return this.realm.where(NewsItem.class).equalTo("realmId", realmId).findFirst();
    }

    public NewsItem findAndConfirm(String realmId) {
        NewsItem newsItem = this.realm.where(NewsItem.class).equalTo("realmId", realmId).findFirst();
        if (newsItem != null) {
            // A found item is marked confirmed, which keeps it out of the next
            // handleUnconfirmedData pass.
            setConfirmed(newsItem, true);
        }
        return newsItem;
    }

    public void setConfirmedForQuery(boolean confirmed, final RealmQuery<NewsItem> realmQuery) {
        Realm.Transaction transaction = transactionRealm -> applyConfirmedToQuery(realmQuery, confirmed, transactionRealm);
        if (this.realm.isInTransaction()) {
            transaction.execute(this.realm);
        } else {
            this.realm.executeTransaction(transaction);
        }
    }

    public void setConfirmedForAll(boolean confirmed, final Collection<NewsItem> collection) {
        Realm.Transaction transaction = transactionRealm -> applyConfirmedToAll(collection, confirmed, transactionRealm);
        if (this.realm.isInTransaction()) {
            transaction.execute(this.realm);
        } else {
            this.realm.executeTransaction(transaction);
        }
    }

    public void setDataSources(final NewsItem newsItem, final EnumSet<BitmaskFlag> enumSet) {
        // Overwrites the whole bitmask with the given set. Merging with the current sources is
        // done by addDataSource and removeDataSource.
        Realm.Transaction transaction = transactionRealm -> applySourceBitmask(newsItem, enumSet, transactionRealm);
        if (this.realm.isInTransaction()) {
            transaction.execute(this.realm);
        } else {
            this.realm.executeTransaction(transaction);
        }
    }

    public Realm getRealm() {
        return this.realm;
    }

    public Realm getNewsRealm() {
        return this.newsRealm;
    }

    @Override
    public EntityRecord getRecord(NewsItem newsItem) {
        return getEntityRecordById(newsItem.realmGet$realmId());
    }

    @Override
    public EntityRecord getEntityRecordById(String id) {
        boolean beganTransaction = false;
        // Follows the same ownership rule as copyAllToRealm, but on the secondary realm. A lookup
        // that creates a record therefore commits it right away unless the caller already holds a
        // transaction.
        if (!this.newsRealm.isInTransaction()) {
            beganTransaction = true;
            this.newsRealm.beginTransaction();
        }
        try {
            EntityKind entityKind = EntityKind.NEWS_ITEM;
            // A record id is the kind name plus the item id, so item id 42 gives NEWS_ITEM/42.
            String recordId = entityKind.name() + "/" + id;
            EntityRecord entityRecord = this.newsRealm.where(EntityRecord.class).equalTo("realmId", recordId).findFirst();
            // A missing record is created on first request, with the item id as its name, and
            // stored with copyToRealm.
            if (entityRecord == null) {
                entityRecord = new EntityRecord();
                entityRecord.setId(recordId);
                entityRecord.setEntityKind(entityKind);
                entityRecord.setName(id);
                entityRecord = this.newsRealm.copyToRealm(entityRecord);
            }
            if (beganTransaction) {
                this.newsRealm.commitTransaction();
            }
            return entityRecord;
        } catch (Throwable e) {
            if (beganTransaction && this.newsRealm.isInTransaction()) {
                this.newsRealm.cancelTransaction();
            }
            throw e;
        }
    }

    /**
     * Collects realms and a source before build. It holds a single repository, so every build call
     * returns that same instance.
     */
    public static final class NewsItemRepositoryBuilder implements SecondaryRealmBuilder<NewsItemRepositoryBuilder, NewsItemRepository, Realm> {
        private NewsItemRepository repository;

        private NewsItemRepositoryBuilder() {
            this.repository = new NewsItemRepository();
        }

        @Override
        public NewsItemRepository build() {
            // realms not supplied by the caller are opened here and closed by the repository
            if (this.repository.realm == null) {
                // Main realm from the app cache's main configuration, used for NewsItem rows.
                this.repository.realm = Realm.getInstance(AppGlobals.getCache().getMainRealmConfiguration());
                this.repository.ownsRealm = true;
            }
            if (this.repository.newsRealm == null) {
                // Secondary realm from the cache's secondary configuration, used for EntityRecord
                // rows.
                this.repository.newsRealm = Realm.getInstance(AppGlobals.getCache().getSecondaryRealmConfiguration());
                this.repository.ownsNewsRealm = true;
            }
            return this.repository;
        }

        public NewsItemRepositoryBuilder setDataSource(BitmaskFlag bitmaskFlag) {
            this.repository.dataSource = bitmaskFlag;
            return this;
        }

        @Override
        public NewsItemRepositoryBuilder realm(Realm realm) {
            this.repository.realm = realm;
            return this;
        }

        @Override
        public NewsItemRepositoryBuilder secondaryRealm(Realm realm) {
            this.repository.newsRealm = realm;
            return this;
        }
    }

    public static NewsItemRepositoryBuilder builder() {
        return new NewsItemRepositoryBuilder();
    }
}
