package app.contextstore;

import app.res.AppGlobals;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import errors.DataSourceException;
import repository.BitmaskFlag;
import repository.LinkService;
import repository.RepositoryBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

/**
 * provides helper mechanism to persist {@link ShareContext} entries.
 * <p><br>
 * If the {@link ShareManager#builder()} is provided with a transactor ({@link Realm})
 * all methods requiring a database connection use it.
 * </p><p>
 * If no transactor is given, {@link Builder#build()} opens a realm with the
 * AppGlobals database configuration, which is released by {@link #close()}.
 * </p>
 */
public final class ShareManager implements LinkService {
    private boolean ownsRealm;
    private Realm realm;
    private BitmaskFlag dataSource;

    private ShareManager() {
    }

    /**
     * A null context or source does nothing. Removing a flag that is absent still rewrites the
     * same bitmask.
     */
    private void removeSource(ShareContext shareContext, BitmaskFlag source) {
        if (shareContext == null || source == null)
            return;
        final EnumSet<BitmaskFlag> sourceFlags = getSources(shareContext);
        sourceFlags.remove(source);

        setBitmask(shareContext, sourceFlags);
    }

    private void setConfirmed(ShareContext shareContext, boolean value) {
        Realm.Transaction transaction = (r) -> applyConfirmed(shareContext, value, r);
        if (realm.isInTransaction())
            transaction.execute(realm);
        else
            realm.executeTransaction(transaction);
    }

    private static void applyConfirmed(ShareContext shareContext, boolean value, Realm r) {
        shareContext.realmSet$confirmed(value);
    }

    /**
     * Each unconfirmed context loses this manager's source. Only contexts left with no source go
     * to the list, through copyFromRealm with depth 0, and copyFromRealm is called before deleteFromRealm on the same context.
     */
    private void collectUnconfirmed(RealmQuery query, List list, Realm r) {
        final RealmResults<ShareContext> unconfirmed = (RealmResults<ShareContext>) query
                .equalTo("confirmed", Boolean.FALSE) // just sweep non-confirmed entries
                .findAll();

        for (ShareContext context : unconfirmed) {
            removeSource(context, dataSource);
            if (getSources(context).isEmpty()) {
                list.add(r.copyFromRealm(context, 0));
                context.deleteFromRealm();
            }
        }
    }

    /**
     * Members are confirmed and given sources before they are passed to insertOrUpdate.
     */
    private void saveAllInternal(final Collection members, Realm realm) {
        confirmAll(members);
        realm.insertOrUpdate(members);
    }

    /**
     * sets an additional source value
     *
     * @param shareContext context
     * @param source       source value
     */
    private void addSource(ShareContext shareContext, BitmaskFlag source) {
        if (shareContext == null || source == null)
            return;

        final EnumSet<BitmaskFlag> sourceFlags = getSources(shareContext);
        sourceFlags.add(source);

        setBitmask(shareContext, sourceFlags);
    }

    /**
     * @return Builder instance to create an instance of ShareManager
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * retrieves all source values
     *
     * @param shareContext share context
     * @return source value
     */
    public EnumSet<BitmaskFlag> getSources(ShareContext shareContext) {
        return BitmaskFlag.parseBitmask(shareContext.realmGet$bitmask());
    }

    /**
     * This follows the same rule as CalendarManager: it throws only when neither the manager nor
     * the member has a source. Every member ends up confirmed.
     */
    private void confirmAll(Collection<ShareContext> members) {
        for (ShareContext member : members) {
            if (dataSource == null && getSources(member).isEmpty())
                throw new DataSourceException("there is no data source specified for the given ShareContext: " + member.getId());
            addSource(member, dataSource);
            member.realmSet$confirmed(true);
        }
    }

    public void save(Collection<ShareContext> members) {
        if (members == null) return;
        Realm.Transaction transaction = (r) -> saveAllInternal(members, r);
        if (realm.isInTransaction())
            transaction.execute(realm);
        else
            realm.executeTransaction(transaction);
    }

    /**
     * This sweeps all ShareContext entries and throws DataSourceException when no data source was
     * given.
     */
    public List<ShareContext> getUnconfirmed() {
        final RealmQuery<ShareContext> query = realm.where(ShareContext.class);
        return handleUnconfirmed(query);
    }

    public void saveOne(ShareContext shareContext) {
        save(Collections.singleton(shareContext));
    }

    /**
     * Sweeps the given query for non-confirmed contexts and removes the data source
     * of this ShareManager from each of them.
     * <p>
     * Contexts left without any data source are deleted from the realm;
     * unmanaged copies of them are returned.
     * </p>
     *
     * @param matching custom query to filter data
     * @return list of removed entries
     * @throws DataSourceException if no data source was given
     * @see ShareContext
     */
    public List<ShareContext> handleUnconfirmed(RealmQuery<ShareContext> matching) {
        // The check runs before any transaction, so a missing source changes nothing.
        if (dataSource == null)
            throw new DataSourceException("handleUnconfirmedData needs a data source");

        final List<ShareContext> list = new ArrayList<>();
        // The list is filled from inside the transaction and returned after it.
        final Realm.Transaction transaction = (r) -> collectUnconfirmed(matching, list, r);

        if (realm.isInTransaction()) {
            transaction.execute(realm);
        } else {
            realm.executeTransaction(transaction);
        }

        return list;
    }

    /**
     * gathers the ShareContext entry with the given id and marks it as confirmed.
     *
     * @param realmId id of the entry
     */
    public ShareContext confirmById(final String realmId) {
        // Returns null when no entry has this id. Otherwise the entry from v is marked confirmed.
        final RealmQuery<ShareContext> query = realm.where(ShareContext.class)
                .equalTo("realmId", realmId);

        final ShareContext context = query.findFirst();
        if (context != null)
            setConfirmed(context, true);

        return context;
    }

    public void setAllConfirmed(boolean value) {
        setConfirmedForQuery(value, realm.where(ShareContext.class));
    }

    public void setConfirmedForQuery(boolean value, RealmQuery<ShareContext> query) {
        Realm.Transaction transaction = (r) -> applyConfirmedToQuery(query, value, r);
        if (realm.isInTransaction())
            transaction.execute(realm);
        else
            realm.executeTransaction(transaction);
    }

    private void applyConfirmedToQuery(RealmQuery query, boolean value, Realm r) {
        final RealmResults<ShareContext> members = query
                .findAll();

        for (ShareContext member : members) {
            // With a data source, only contexts carrying that source change. Without one, every
            // context matching the query changes.
            if (dataSource != null && !getSources(member).contains(dataSource))
                continue;

            applyConfirmed(member, value, r);
        }
    }

    /**
     * sets a combination of source values
     *
     * @param shareContext context
     * @param sources      source values
     */
    public void setBitmask(ShareContext shareContext, EnumSet<BitmaskFlag> sources) {
        Realm.Transaction transaction = (r) -> applyBitmask(shareContext, sources, r);
        if (realm.isInTransaction())
            transaction.execute(realm);
        else
            realm.executeTransaction(transaction);
    }

    private static void applyBitmask(ShareContext shareContext, EnumSet sources, Realm r) {
        shareContext.realmSet$bitmask(BitmaskFlag.getBitmask(sources));
    }

    @Override
    public void close() {
        if (ownsRealm)
            realm.close();
    }

    /**
     * @see ShareManager
     */
    public static final class Builder implements RepositoryBuilder<Builder, ShareManager, Realm> {
        private ShareManager manager;

        private Builder() {
            manager = new ShareManager();
        }

        @Override
        public Builder realm(Realm realm) {
            this.manager.realm = realm;
            return this;
        }

        public Builder setDataSource(BitmaskFlag source) {
            this.manager.dataSource = source;
            return this;
        }

        @Override
        public ShareManager build() {
            // Only without a transactor is a realm opened, and only then does close release it.
            if (this.manager.realm == null) {
                this.manager.realm = Realm.getInstance(AppGlobals.getCache().getRealmConfiguration());
                this.manager.ownsRealm = true;
            }
            return this.manager;
        }
    }
}
