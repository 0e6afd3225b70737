/*
 * Data access for articles that records which data sources supplied each one and whether it was
 * confirmed. A builder supplies the primary realm holding articles and a secondary cache realm
 * holding EntityRecord entries. Any realm the builder opens itself is owned by the repository and
 * closed by close(). Confirmation works in two steps. First, getArticles or getArticleById marks
 * records confirmed and gives new ones the repository's data source. Then getUnconfirmedArticles
 * strips that source from every article still unconfirmed and deletes those left with no source.
 * Each write joins the caller's open transaction if there is one and otherwise runs in its own.
 */
package article;

import android.util.Log;

import app.data.entity.EntityRecord;

import app.res.AppGlobals;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;

import model.EntityKind;

import org.jetbrains.annotations.Contract;

import repository.BitmaskFlag;
import repository.EntityRepository;
import repository.SecondaryRealmBuilder;
import repository.LinkService;

import errors.DataSourceException;

final public class ArticleRepository implements LinkService, EntityRepository<Article, EntityRecord> {
    /**
     * Primary realm holding Article objects. Every article query and transaction runs on it.
     */
    private Realm realm;
    /**
     * Secondary realm holding EntityRecord entries, used only by getEntityRecordById.
     */
    private Realm cacheRealm;
    /**
     * True only when build() opened the realm itself. close() closes only the realms the
     * repository owns.
     */
    private boolean ownsRealm;
    private boolean ownsCacheRealm;
    /**
     * Data source given to the articles this repository stores. getUnconfirmedArticles throws
     * without it.
     */
    private BitmaskFlag dataSource;

    /**
     * Private, so instances come only from ArticleRepositoryBuilder.
     */
    private ArticleRepository() {}

    /**
     * Read-modify-write of the bitmask: decode it, add the flag, save it back. A null article or
     * flag is ignored, and a flag that is already present leaves the value unchanged.
     */
    private void addDataSource(Article article, BitmaskFlag flag) {
        if (article != null && flag != null) {
            EnumSet<BitmaskFlag> sources = getDataSources(article);
            sources.add(flag);
            saveDataSources(article, sources);
        }
    }

    /**
     * The job runs directly when realm.isInTransaction() is true and through realm.executeTransaction otherwise. The other
     * transaction jobs below follow the same pattern.
     */
    public void cleanInvalidEntries() {
        Realm.Transaction job = realm -> deleteInvalidEntries(realm);
        if (realm.isInTransaction()) {
            job.execute(realm);
        } else {
            realm.executeTransaction(job);
        }
    }

    /**
     * Runs getUnconfirmedArticles over all articles. It therefore changes stored data and returns
     * only detached copies of the deleted articles.
     */
    public List<Article> getAllArticles() {
        RealmQuery<Article> query = realm.where(Article.class);
        return getUnconfirmedArticles(query);
    }

    /**
     * Decodes the stored bitmask. Pass a changed set to saveDataSources to store it.
     */
    public EnumSet<BitmaskFlag> getDataSources(Article article) {
        return BitmaskFlag.parseBitmask(article.getBitmask());
    }

    public static ArticleRepositoryBuilder builder() {
        return new ArticleRepositoryBuilder();
    }

    /**
     * Logs the realmId of each article matched on "edition" before deleteAllFromRealm() is applied to the whole
     * result set.
     */
    private static void deleteInvalidEntries(Realm realm) {
        RealmQuery<Article> activeManufacturers = realm.where(Article.class);
        // Articles with no edition link count as invalid.
        activeManufacturers.isNull("edition");
        RealmResults<Article> results = activeManufacturers.findAll();
        for (Article manufacturer : results) {
            Log.w("Article", "deleting invalid entry: " + manufacturer.getRealmId());
        }

        // Logging comes first because the deleted objects can no longer be read after this call.
        results.deleteAllFromRealm();
    }

    private void handleUnconfirmedEntries(RealmQuery<Article> query, List<Article> result, Realm realm) {
        // equalTo adds the condition to the caller's query instance itself.
        RealmResults<Article> results = query.equalTo("confirmed", false).findAll();
        for (Article item : results) {
            // Only articles left with no source are deleted, so articles still held by another
            // source survive. Example: with sources {A, B} and repository source A, the result is
            // {B} and the article is kept. With {A}, the result is empty and the article is copied
            // and deleted.
            this.removeDataSource(item, this.dataSource);
            // The copy uses depth 0, which copies only the article's own fields, so edition and
            // tags are null in the returned copy.
            if (this.getDataSources(item).isEmpty()) {
                // keep a detached copy, the managed object is deleted right after
                result.add(realm.copyFromRealm(item, 0));
                item.deleteFromRealm();
            }
        }
    }

    public List<Article> getUnconfirmedArticles(RealmQuery<Article> query) {
        // Checked before any transaction, so nothing is changed without a data source.
        if (this.dataSource == null) {
            throw new DataSourceException("handleUnconfirmedData needs a data source");
        }
        final List<Article> result = new ArrayList<>();

        // result is filled inside the job. When the job joins a caller's transaction, the
        // deletions are not committed until that caller commits.
        Realm.Transaction job = realm -> handleUnconfirmedEntries(query, result, realm);

        if (realm.isInTransaction()) {
            job.execute(realm);
        } else {
            realm.executeTransaction(job);
        }

        return result;
    }

    /**
     * Returns the managed counterpart of the article, either found or newly stored, as the first
     * element from getArticles. A null input gives null.
     */
    @Contract("null -> null")
    public Article getArticle(Article album) {
        if (album == null) {
            return null;
        }
        List<Article> albums = getArticles(Collections.singleton(album));
        if (albums == null || albums.isEmpty()) {
            return null;
        }
        return albums.get(0);
    }

    /**
     * Managed articles (RealmObject.isManaged() true) are taken as they are, and the others are looked up by realmId.
     * Found ones are marked confirmed. Unknown ones get this data source, are confirmed and passed
     * to copyToRealm. The returned list holds the found articles first, then those from copyToRealm.
     */
    @Contract("null -> null")
    public List<Article> getArticles(Collection<Article> articles) {
        if (articles == null) {
            return null;
        }

        // A transaction is opened and committed here only when realm.isInTransaction() was false on entry. A
        // caller's transaction is left for the caller to finish.
        final boolean ownTrx = !realm.isInTransaction();

        if (ownTrx) {
            realm.beginTransaction();
        }

        try {
            List<Article> newArticles = new LinkedList<>();
            List<Article> oldArticles = new LinkedList<>();

            for (Article article : articles) {
                Article existing = null;
                if (RealmObject.isManaged(article)) {
                    existing = article;
                } else {
                    // getArticleById already marks a found article confirmed in the current
                    // transaction.
                    existing = getArticleById(article.getRealmId());
                }

                // Two unmanaged inputs that share a not-yet-stored realmId both land here.
                // copyToRealm then raises a primary key error, and the catch below cancels this
                // method's own transaction.
                if (existing == null) {
                    newArticles.add(article);
                } else {
                    existing.setConfirmed(true);
                    oldArticles.add(existing);
                }
            }

            if (!newArticles.isEmpty()) {
                // Runs on the unmanaged objects before copying, so the data source bit and the
                // confirmed flag are stored with the copies.
                confirmArticles(newArticles);
                // copyToRealm returns managed objects, and the unmanaged inputs stay detached.
                List<Article> albumList = realm.copyToRealm(newArticles);
                oldArticles.addAll(albumList);
            }

            if (ownTrx) {
                realm.commitTransaction();
            }

            return oldArticles;
        } catch (Throwable err) {
            // On any failure, cancelTransaction() is called on a transaction this method opened if isInTransaction() still
            // reports one, and the error is rethrown unchanged.
            if (ownTrx) {
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
            }
            throw err;
        }
    }

    private void confirmArticles(Collection<Article> articles) {
        for (Article article : articles) {
            // Throws only when the repository has no data source and the article carries none
            // either. With no repository source, the article's existing bitmask is kept and the
            // article is only confirmed.
            if (this.dataSource == null && this.getDataSources(article).isEmpty()) {
                throw new DataSourceException("there is no data source specified for the given Article: " + article.getId());
            }
            this.addDataSource(article, this.dataSource);
            article.setConfirmed(true);
        }
    }

    @Override
    public EntityRecord getRecord(Article item) {
        return getEntityRecordById(item.getRealmId());
    }

    /**
     * Returns the cached record for the given article id, creating it in the cache realm if it does not exist yet.
     */
    @Override
    public EntityRecord getEntityRecordById(String recordId) {
        boolean ownTrx = !cacheRealm.isInTransaction();
        if (ownTrx) {
            cacheRealm.beginTransaction();
        }
        try {
            // The lookup key prefixes the kind name. For example, id a42 becomes ARTICLE/a42, so
            // ids of different kinds do not collide.
            String entityId = EntityKind.ARTICLE.name() + "/" + recordId;
            EntityRecord record = cacheRealm.where(EntityRecord.class)
                    .equalTo("realmId", entityId).findFirst();
            if (record == null) {
                record = new EntityRecord();

                record.setEntityId(entityId);
                record.setTypeFromEnum(EntityKind.ARTICLE);
                record.setNameValue(recordId);

                // The managed record returned here replaces the unmanaged one, so the caller gets
                // a live object.
                record = cacheRealm.copyToRealm(record);
            }
            if (ownTrx) {
                cacheRealm.commitTransaction();
            }
            return record;
        } catch (Throwable err) {
            if (ownTrx) {
                if (cacheRealm.isInTransaction()) {
                    cacheRealm.cancelTransaction();
                }
            }

            throw err;
        }
    }

    public Article getArticleById(String realmId) {
        // This lookup also writes: a found article is marked confirmed, in a new transaction when
        // none is active. Unknown ids return null without a write.
        Article article = realm.where(Article.class).equalTo("realmId", realmId).findFirst();
        if (article != null) {
            setConfirmedInTransaction(article, true);
        }
        return article;
    }

    private void applyConfirmation(RealmQuery<Article> query, boolean confirm, Realm realm) {
        RealmResults<Article> results = query.findAll();
        for (Article article : results) {
            // With no data source, every matched article is changed. Otherwise only articles that
            // carry this source are changed.
            if (this.dataSource == null || getDataSources(article).contains(this.dataSource)) {
                article.setConfirmed(confirm);
            }
        }
    }

    /**
     * Setting false on this source's articles before a round lets getUnconfirmedArticles later
     * find the ones that were not confirmed again.
     */
    public void setConfirmedForQuery(boolean confirm, RealmQuery<Article> query) {
        Realm.Transaction job = realm -> applyConfirmation(query, confirm, realm);

        if (realm.isInTransaction()) {
            job.execute(realm);
        } else {
            realm.executeTransaction(job);
        }
    }

    public void saveDataSources(final Article article, final EnumSet<BitmaskFlag> sources) {
        Realm.Transaction job = realm -> applyBitmask(article, sources, realm);

        if (realm.isInTransaction()) {
            job.execute(realm);
        } else {
            realm.executeTransaction(job);
        }
    }

    private static void applyBitmask(Article article, EnumSet<BitmaskFlag> flags, Realm realm) {
        // Encodes the whole set and overwrites the previous bitmask, so flags missing from the set
        // are cleared.
        article.setBitmask(BitmaskFlag.getBitmask(flags));
    }

    private void removeDataSource(Article article, BitmaskFlag flag) {
        if (article != null && flag != null) {
            EnumSet<BitmaskFlag> sources = getDataSources(article);
            sources.remove(flag);
            saveDataSources(article, sources);
        }
    }

    // --- Set Confirmed -----

    private static void applyConfirmed(Article article, boolean confirmed, Realm realm) {
        article.setConfirmed(confirmed);
    }

    private void setConfirmedInTransaction(Article article, boolean confirm) {
        Realm.Transaction job = r -> applyConfirmed(article, confirm, r);
        if (realm.isInTransaction()) {
            job.execute(realm);
        } else {
            realm.executeTransaction(job);
        }
    }

    @Override
    public void close() {
        // Realms passed in through the builder are left open for their owner.
        if (ownsRealm) {
            this.realm.close();
        }
        if (ownsCacheRealm) {
            this.cacheRealm.close();
        }
    }

    /**
     * Changes a single repository instance, so each build() call returns the same object, and
     * setters called after build() still change it.
     */
    public static final class ArticleRepositoryBuilder implements SecondaryRealmBuilder<ArticleRepositoryBuilder, ArticleRepository, Realm> {

        private ArticleRepository repository;

        private ArticleRepositoryBuilder() {
            this.repository = new ArticleRepository();
        }

        public ArticleRepositoryBuilder setDataSource(BitmaskFlag source) {
            repository.dataSource = source;
            return this;
        }

        @Override
        public ArticleRepositoryBuilder realm(Realm realm) {
            this.repository.realm = realm;
            return this;
        }

        @Override
        public ArticleRepositoryBuilder secondaryRealm(Realm cacheRealm) {
            this.repository.cacheRealm = cacheRealm;
            return this;
        }

        @Override
        public ArticleRepository build() {
            // A missing realm is opened from the app cache configuration and marked as owned, so
            // close() releases it.
            if (this.repository.realm == null) {
                this.repository.realm = Realm.getInstance(AppGlobals.getCache().getRealmConfiguration());
                this.repository.ownsRealm = true;
            }
            if (this.repository.cacheRealm == null) {
                this.repository.cacheRealm = Realm.getInstance(AppGlobals.getCache().getSecondaryRealmConfiguration());
                this.repository.ownsCacheRealm = true;
            }
            return this.repository;
        }
    }

}
