/*
 * Stores Product objects in one Realm and per-product EntityRecord entries in a second Realm,
 * tracking which data sources supplied each product. Instances come from ProductRepositoryBuilder,
 * which takes both Realms and the data source to write for. build opens any Realm not supplied and
 * marks it for closing in close. Saving adds the source flag, marks the product confirmed and
 * keeps the stored version. Calling setConfirmedForAll(false), then saving, then
 * findAllUnconfirmed strips the source from matching products not saved in between and deletes
 * those left with no source. Each write reuses an open transaction or runs its own.
 */
package app.product;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import model.EntityKind;

import org.jetbrains.annotations.Contract;

import app.data.entity.EntityRecord;

import repository.BitmaskFlag;
import repository.EntityRepository;
import repository.LinkService;
import repository.SecondaryRealmBuilder;

import errors.DataSourceException;

import app.res.AppGlobals;

// Products keep a bitmask of their data sources and a confirmed flag.
// Unconfirmed products lose this repository's data source and are deleted once no source is left.
public final class ProductRepository implements LinkService, EntityRepository<Product, EntityRecord> {

    public static ProductRepositoryBuilder builder() {
        return new ProductRepositoryBuilder();
    }

    public static final class ProductRepositoryBuilder implements SecondaryRealmBuilder<ProductRepositoryBuilder, ProductRepository, Realm> {

        /**
         * Each builder holds one repository and build returns that same object, so a second build
         * call yields the instance already built.
         */
        private ProductRepository repository = new ProductRepository();

        private ProductRepositoryBuilder() {
        }

        @Override
        public ProductRepositoryBuilder realm(final Realm realm) {
            repository.realm = realm;
            return this;
        }

        @Override
        public ProductRepositoryBuilder secondaryRealm(final Realm realm) {
            repository.sourceRealm = realm;
            return this;
        }

        /**
         * Without a data source, each product must already carry a flag to be saved,
         * setConfirmedForAll touches every product, and findUnconfirmed throws.
         */
        public ProductRepositoryBuilder setDataSource(final BitmaskFlag dataSource) {
            repository.dataSource = dataSource;
            return this;
        }

        @Override
        public ProductRepository build() {

            // no realm passed => get from cache
            if (repository.realm == null) {
                // A Realm opened here is owned by the repository and closed by close(); a Realm
                // passed in stays the caller's to close.
                repository.realm = Realm.getInstance(AppGlobals.getCache().getDataConfiguration());
                repository.ownsRealm = true;
            }
            // no source realm passed => get from cache
            if (repository.sourceRealm == null) {
                repository.sourceRealm = Realm.getInstance(AppGlobals.getCache().getSourceConfiguration());
                repository.ownsSourceRealm = true;
            }

            return repository;
        }
    }


    // MEMBERS

    private boolean ownsRealm;
    /**
     * Like ownsRealm, set only when build opened the Realm itself.
     */
    private boolean ownsSourceRealm;
    private Realm realm;
    /**
     * Holds the EntityRecord objects made by getEntityRecordById, kept apart from the product
     * Realm.
     */
    private Realm sourceRealm;
    /**
     * Flag added on every save and removed from unconfirmed products; may be null.
     */
    private BitmaskFlag dataSource;


    /**
     * Private, so instances come only from builder().
     */
    private ProductRepository() {
    }

    /**
     * Each "ForAll" or "Query" method runs its work directly when realm.isInTransaction() is true, and through
     * realm.executeTransaction otherwise.
     */
    public void setConfirmedForAll(final boolean confirmed) {
        setConfirmedForQuery(confirmed, realm.where(Product.class));
    }

    public void setConfirmedForQuery(final boolean confirmed, final RealmQuery<Product> query) {
        final Realm.Transaction transactionCallback = r -> updateConfirmed(query, confirmed, r);

        if (realm.isInTransaction()) {
            transactionCallback.execute(realm);
        } else {
            realm.executeTransaction(transactionCallback);
        }
    }

    /**
     * With a data source set, only products whose bitmask contains it change. Example: with source
     * A and products flagged {A} and {B}, only the first is updated.
     */
    private void updateConfirmed(final RealmQuery<Product> query, final boolean confirmed, final Realm transactionRealm) {

        for (final Product item : query.findAll()) {
            if (dataSource == null || getBitmask(item).contains(dataSource)) {
                setConfirmed(item, confirmed, transactionRealm);
            }
        }
    }

    /**
     * Decodes the stored int into an EnumSet; callers change the set and write it back with
     * setBitmaskFor.
     */
    public EnumSet<BitmaskFlag> getBitmask(Product item) {
        return BitmaskFlag.parseBitmask(item.realmGet$bitmask());
    }

    /**
     * Must run inside a write transaction on the product's Realm, which every caller arranges.
     */
    private static void setConfirmed(final Product item, final boolean confirmed, final Realm transactionRealm) {
        item.realmSet$confirmed(confirmed);
    }

    /**
     * @return copies of the unconfirmed {@link Product}s that were deleted because no data source was left
     */
    public List<Product> findAllUnconfirmed() {
        return findUnconfirmed(realm.where(Product.class));
    }

    /**
     * Throws DataSourceException before any write when no data source is set. The passed query is
     * narrowed in place to unconfirmed products. Example with source A: a product flagged {A, B}
     * keeps {B} and stays, while one flagged {A} ends with an empty set, is copied into the result
     * and deleted.
     */
    public List<Product> findUnconfirmed(final RealmQuery<Product> query) {
        if (dataSource == null) {
            throw new DataSourceException("handleUnconfirmedData needs a data source");
        }

        // Filled inside the transaction callback and returned after it completes; it is empty when
        // nothing was deleted.
        final List<Product> result = new ArrayList<>();

        final Realm.Transaction transactionCallback = realm -> processUnconfirmed(query, result, realm);

        if (realm.isInTransaction()) {
            transactionCallback.execute(realm);
        } else {
            realm.executeTransaction(transactionCallback);
        }

        return result;
    }

    private void processUnconfirmed(final RealmQuery<Product> query, final List<Product> result, final Realm transactionRealm) {
        for (final Product item : query.equalTo("confirmed", Boolean.FALSE).findAll()) {
            // setBitmaskFor finds the transaction already open here, so it writes directly.
            removeBitmaskFlag(item, dataSource);
            if (getBitmask(item).isEmpty()) {
                // Depth 0 copies only the product's own fields without following links. The copy
                // is taken before deleteFromRealm() runs on the item, so the result keeps usable data.
                final Product copy = transactionRealm.copyFromRealm(item, 0);
                result.add(copy);

                item.deleteFromRealm();
            }
        }
    }

    /**
     * A null item or null source leaves the product unchanged.
     */
    private void removeBitmaskFlag(final Product item, final BitmaskFlag source) {
        if (item != null && source != null) {
            final EnumSet<BitmaskFlag> bitmask = getBitmask(item);
            bitmask.remove(source);
            setBitmaskFor(item, bitmask);
        }
    }

    /**
     * Replaces the stored flags with the whole given set.
     */
    public void setBitmaskFor(Product product, EnumSet<BitmaskFlag> bitmask) {
        final Realm.Transaction transactionCallback = realm -> setBitmask(product, bitmask, realm);

        if (realm.isInTransaction()) {
            transactionCallback.execute(realm);
        } else {
            realm.executeTransaction(transactionCallback);
        }
    }

    /**
     * BitmaskFlag.getBitmask encodes the set back into the int stored on the product.
     */
    private static void setBitmask(Product item, EnumSet<BitmaskFlag> bitmask, Realm transactionRealm) {
        item.realmSet$bitmask(BitmaskFlag.getBitmask(bitmask));
    }

    private void addBitmaskFlag(final Product item, final BitmaskFlag source) {
        if (item != null && source != null) {
            final EnumSet<BitmaskFlag> bitmask = getBitmask(item);
            bitmask.add(source);
            setBitmaskFor(item, bitmask);
        }
    }

    /**
     * With no stored product (src null), the incoming version is left as given.
     */
    private void copyVersion(Product src, Product dst) {
        if (src != null && dst != null) {
            dst.realmSet$version(src.realmGet$version());
        }
    }

    /**
     * Null input is ignored. insertOrUpdate returns nothing, whereas saveAllAndReturn hands back
     * the managed objects.
     */
    public void saveAll(final Collection<Product> items) {

        if (items == null) return;

        final Realm.Transaction transactionCallback = realm -> {
            saveProducts(items, realm);
        };

        if (realm.isInTransaction()) {
            transactionCallback.execute(realm);
        } else {
            realm.executeTransaction(transactionCallback);
        }
    }

    @Contract("null -> null")
    public Product saveOne(final Product item) {
        if (item == null) return null;
        // Returns the managed object from copyToRealmOrUpdate, not the one passed in.
        final List<Product> result = saveAllAndReturn(Collections.singleton(item));
        if (result == null || result.isEmpty()) {
            return null;
        }
        else {
            return result.get(0);
        }
    }

    @Contract("null -> null")
    public List<Product> saveAllAndReturn(final Collection<Product> items) {

        if (items == null) return null;

        // When isInTransaction() is false this method calls beginTransaction itself. The flag then makes it
        // also finish with commitTransaction or cancelTransaction. Otherwise both are left to whoever began.
        final boolean transaction = !realm.isInTransaction();
        if (transaction) {
            realm.beginTransaction();
        }
        try {
            // setBitmaskFor calls inside prepareProducts find this transaction open and write
            // directly.
            prepareProducts(items);
            // result needs to be assigned inside the transaction
            final List<Product> result = realm.copyToRealmOrUpdate(items);
            if (transaction) {
                realm.commitTransaction();
            }
            return result;
        } catch (Throwable e) {
            // Any Throwable triggers cancelTransaction() only when the transaction was begun here and isInTransaction() still
            // reports true, then the error is rethrown unchanged.
            if (transaction && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            throw e;
        }
    }


    private void saveProducts(final Collection<Product> items, final Realm transactionRealm) {
        prepareProducts(items);

        transactionRealm.insertOrUpdate(items);
    }

    /**
     * Steps for each incoming product: check that a source exists, copy the stored version, add
     * this repository's flag, then mark it confirmed. The incoming bitmask is used and stored
     * flags are not merged. Example: stored version 5 with flags {B}, and an incoming product with
     * an empty bitmask, saved with source A, ends as version 5 with flags {A} and confirmed true.
     */
    private void prepareProducts(final Collection<Product> items) {
        for (final Product item : items) {

            // Without a repository source, a product is accepted only if it already carries a
            // flag; the exception message names its id.
            if (dataSource == null && getBitmask(item).isEmpty()) {
                throw new DataSourceException("there is no data source specified for the given Product: " + item.getId());
            }

            // Looked up in the product Realm by realmId; null for a new product.
            final Product oldProduct = realm.where(Product.class).equalTo("realmId", item.realmGet$realmId()).findFirst();
            copyVersion(oldProduct, item);

            addBitmaskFlag(item, dataSource);

            item.realmSet$confirmed(true);
        }
    }

    /**
     * Finds a {@link Product} and marks it as confirmed.
     */
    public Product findByRealmId(final String realmId) {

        // A lookup also writes confirmed true, so this product survives the next findUnconfirmed
        // pass.
        final Product result = realm.where(Product.class).equalTo("realmId", realmId).findFirst();
        if (result != null) {
            setConfirmedInTransaction(result, true);
        }
        return result;
    }

    private void setConfirmedInTransaction(Product item ,final boolean confirmed) {
        final Realm.Transaction transactionCallback = r -> setConfirmed(item, confirmed, r);

        if (realm.isInTransaction()) {
            transactionCallback.execute(realm);
        } else {
            realm.executeTransaction(transactionCallback);
        }
    }

    public Realm getSourceRealm() {
        return sourceRealm;
    }

    @Override
    public EntityRecord getRecord(Product source) {
        // Records are keyed by the product's realmId.
        return getEntityRecordById(source.realmGet$realmId());
    }

    @Override
    public EntityRecord getEntityRecordById(String wrapperId) {
        // no transaction running => open it now
        boolean transaction = !sourceRealm.isInTransaction();
        if (transaction) {
            sourceRealm.beginTransaction();
        }
        try {
            // create or find source object
            EntityKind type = EntityKind.PRODUCT;
            // The record id joins the kind name and the product id, e.g. id 42 gives "PRODUCT/42".
            String realmId = type.name() + '/' + wrapperId;
            // Looked up first, so repeated calls return the same record instead of creating
            // another.
            EntityRecord source = sourceRealm.where(EntityRecord.class).equalTo("realmId", realmId).findFirst();
            if (source == null) {
                source = new EntityRecord();
                source.setEntityId(realmId);
                source.setTypeFromEnum(type);
                source.setNameValue(wrapperId);
                // copyToRealm returns the managed object, which replaces the unmanaged one built
                // above.
                source = sourceRealm.copyToRealm(source);
            }

            // commit the transaction if one was opened here
            if (transaction) {
                sourceRealm.commitTransaction();
            }

            // return source object
            return source;
        } catch (Throwable e) {
            // Cancels only a transaction opened here that is still open, then rethrows the error
            // unchanged.
            if (transaction && sourceRealm.isInTransaction()) {
                sourceRealm.cancelTransaction();
            }
            throw e;
        }
    }

    // db handling
    @Override
    public void close() {
        // Closes only the Realms that build opened; Realms passed to the builder stay open.
        if (ownsRealm) {
            realm.close();
        }
        if (ownsSourceRealm) {
            sourceRealm.close();
        }
    }

}
