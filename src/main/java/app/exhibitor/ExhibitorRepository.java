package app.exhibitor;

import repository.BitmaskFlag;
import repository.EntityRepository;
import repository.LinkService;
import repository.SecondaryRealmBuilder;

import model.EntityKind;

import errors.DataSourceException;

import app.res.AppGlobals;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import org.jetbrains.annotations.Contract;

import app.data.entity.EntityRecord;

/**
 * Exhibitor cache on one Realm and EntityRecord lookups on a second. The optional filter names the
 * data source this repository writes for. Every write joins a transaction already open on the
 * Realm, or else runs in its own.
 */
public final class ExhibitorRepository implements LinkService, EntityRepository<Exhibitor, EntityRecord> {

    private BitmaskFlag filter;

    private Realm realm;
    /**
     * True only when build() opened the Realm itself. close() releases only owned Realms, and
     * supplied ones stay the caller's to close.
     */
    private boolean ownsRealm;
    private Realm recordRealm;
    private boolean ownsRecordRealm;

    private ExhibitorRepository() {
    }

    /**
     * Adds the given data source to the exhibitor's filters.
     */
    private void addFilter(Exhibitor exhibitor, BitmaskFlag filter) {
        if (exhibitor != null && filter != null) {
            EnumSet<BitmaskFlag> flags = getFilters(exhibitor);
            flags.add(filter);
            setFilters(exhibitor, flags);
        }
    }

    /**
     * Must run inside a write transaction. Only exhibitors left with no data source after the
     * current one is removed are handed out and deleted.
     */
    private void collectUnconfirmedInto(RealmQuery<Exhibitor> query, List<Exhibitor> target, Realm realm) {
        RealmResults<Exhibitor> results = query
            .equalTo("confirmed", false)
            .findAll();
        for (Exhibitor exhibitor: results) {
            removeFilter(exhibitor, filter);
            if (getFilters(exhibitor).isEmpty()) {
                // No data source holds it any more: hand out a detached copy and drop it from the cache
                target.add(realm.copyFromRealm(exhibitor, 0));
                exhibitor.deleteFromRealm();
            }
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Checks the data and writes it into the given Realm.
     */
    private void insertAll(Collection<Exhibitor> exhibitors, Realm realm) {
        validateAndSave(exhibitors);
        realm.insertOrUpdate(exhibitors);
    }

    private static void setConfirmedFlag(Exhibitor exhibitor, boolean confirmed, Realm realm) {
        exhibitor.realmSet$confirmed(confirmed);
    }

    /**
     * Update confirmation flag of each of the entities selected by {@code query}.
     */
    private void updateConfirmed(RealmQuery<Exhibitor> query, boolean confirmed, Realm realm) {
        RealmResults<Exhibitor> results = query.findAll();
        for (Exhibitor exhibitor: results) {
            // Without a filter every selected exhibitor is changed. With one, only exhibitors held
            // by this data source are changed.
            if (filter == null || getFilters(exhibitor).contains(filter)) {
                exhibitor.realmSet$confirmed(confirmed);
            }
        }
    }

    private static void saveBitmask(Exhibitor exhibitor, EnumSet bitmask, Realm realm) {
        exhibitor.realmSet$bitmask(BitmaskFlag.getBitmask(bitmask));
    }

    /**
     * Checks that every Exhibitor has a data source, takes over the expiry time of the cached
     * record, adds the current data source and marks the Exhibitor as confirmed.
     *
     * @param exhibitors
     */
    private void validateAndSave(Collection<Exhibitor> exhibitors) {
        for (Exhibitor exhibitor: exhibitors) {
            // An exhibitor is accepted if either the repository or the exhibitor itself names a
            // data source.
            if (filter == null && getFilters(exhibitor).isEmpty()) {
                // Neither this repository nor the exhibitor names a data source
                throw new DataSourceException("there is no data source specified for the given Exhibitor: " + exhibitor.getId());
            }
            // The cached record is read before the incoming object replaces it, so its expiry can
            // be carried over.
            Exhibitor currentRecord = realm.where(Exhibitor.class).equalTo("realmId", exhibitor.realmGet$realmId()).findFirst();
            copyExpiresAt(currentRecord, exhibitor);
            addFilter(exhibitor, filter);

            // A freshly saved exhibitor counts as confirmed, so a later unconfirmed sweep keeps
            // it.
            exhibitor.realmSet$confirmed(true);
        }
    }

    /**
     * Removes the given filter from this object's filters.
     */
    private void removeFilter(Exhibitor exhibitor, BitmaskFlag filter) {
        if (exhibitor != null && filter != null) {
            EnumSet<BitmaskFlag> flags = getFilters(exhibitor);
            flags.remove(filter);
            setFilters(exhibitor, flags);
        }
    }

    private void copyExpiresAt(Exhibitor source, Exhibitor target) {
        if (source != null && target != null) {
            target.realmSet$expiresAt(source.realmGet$expiresAt());
        }
    }

    private void setConfirmedAsync(Exhibitor exhibitor, boolean confirmed) {
        Realm.Transaction writer = realm -> setConfirmedFlag(exhibitor, confirmed, realm);
        if (realm.isInTransaction()) {
            writer.execute(realm);
        }
        else {
            realm.executeTransaction(writer);
        }
    }

    /**
     * Returns all non-confirmed cached exhibitors that no data source holds any more.
     *
     * They are removed from the cache, so they are not returned again.
     */
    public List<Exhibitor> getUnconfirmed() {
        return collectUnconfirmed(realm.where(Exhibitor.class));
    }

    /**
     * Removes the current data source from the non-confirmed exhibitors selected by
     * {@code query} and returns detached copies of those left without any data source,
     * which are removed from the cache.
     */
    public List<Exhibitor> collectUnconfirmed(RealmQuery<Exhibitor> query) {
        // Without a data source, exhibitors could never lose a source, and the sweep would have
        // nothing to decide on.
        if (filter == null) {
            throw new DataSourceException("handleUnconfirmedData needs a data source");
        }
        List<Exhibitor> result = new ArrayList<>();
        Realm.Transaction unconfirmedReader = realm -> collectUnconfirmedInto(query, result, realm);
        if (realm.isInTransaction()) {
            unconfirmedReader.execute(realm);
        }
        else {
            realm.executeTransaction(unconfirmedReader);
        }
        return result;
    }

    /**
     * Saves the given data to cache.
     */
    public void saveAll(Collection<Exhibitor> exhibitors) {
        if (exhibitors == null) {
            return;
        }
        Realm.Transaction saver = realm -> insertAll(exhibitors, realm);
        if (realm.isInTransaction()) {
            saver.execute(realm);
        }
        else {
            realm.executeTransaction(saver);
        }
    }

    /**
     * Saves the given data to the cache.
     */
    @Contract("null -> null")
    public List<Exhibitor> saveAllReturning(Collection<Exhibitor> exhibitors) {
        List<Exhibitor> results;
        if (exhibitors == null) {
            return null;
        }
        // The method commits only a transaction it began itself. Inside a caller's transaction,
        // the caller decides whether to commit.
        boolean isTransactionStarted = false;
        if (!realm.isInTransaction()) {
            realm.beginTransaction();
            isTransactionStarted = true;
        }
        try {
            validateAndSave(exhibitors);
            results = realm.copyToRealmOrUpdate(exhibitors);
            if (isTransactionStarted) {
                realm.commitTransaction();
            }
            return results;
        }
        finally {
            // This is reached without a commit only when an exception was thrown. Cancelling keeps
            // the Realm from being left inside a half-done write.
            if (isTransactionStarted && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        }
    }

    /**
     * Saves a single Exhibitor, if it is not {@code null}.
     * @param exhibitor The object to save, may be null
     * @return The managed version of the object, {@code null} if the object passed was {@code null}
     */
    @Contract("null -> null")
    public Exhibitor save(Exhibitor exhibitor) {
        if (exhibitor == null) {
            return null;
        }
        List<Exhibitor> managed = saveAllReturning(Collections.singleton(exhibitor));
        return (managed != null && !managed.isEmpty())? managed.get(0) : null;
    }

    /**
     * Delivers the cached exhibitor with the given Id and marks it as confirmed.
     */
    public Exhibitor findByRealmId(String realmId) {
        // Looking an exhibitor up counts as seeing it and marks it confirmed. This opens a write
        // transaction if none is open.
        Exhibitor exhibitor = realm.where(Exhibitor.class).equalTo("realmId", realmId).findFirst();
        if (exhibitor != null) {
            setConfirmedAsync(exhibitor, true);
        }
        return exhibitor;
    }

    /**
     * Sets the confirmation flag for all entities.
     */
    public void setAllConfirmed(boolean confirmed) {
        setConfirmedWhere(confirmed, realm.where(Exhibitor.class));
    }

    /**
     * Sets the confirmation flag for entities selected by {@code query}.
     */
    public void setConfirmedWhere(boolean confirmed, RealmQuery<Exhibitor> query) {
        Realm.Transaction updater = realm -> updateConfirmed(query, confirmed, realm);
        if (realm.isInTransaction()) {
            updater.execute(realm);
        }
        else {
            realm.executeTransaction(updater);
        }
    }

    /**
     * Closes the Realms that were opened by {@code this} Repository.
     */
    @Override
    public void close() {
        if (ownsRealm) {
            realm.close();
        }
        if (ownsRecordRealm) {
            recordRealm.close();
        }
    }

    /**
     * Modifies the given Exhibitor's list of filters to resemble {@code filters}.
     */
    public void setFilters(Exhibitor exhibitor, EnumSet<BitmaskFlag> filters) {
        Realm.Transaction saver = realm -> saveBitmask(exhibitor, filters, realm);
        if (realm.isInTransaction()) {
            saver.execute(realm);
        }
        else {
            realm.executeTransaction(saver);
        }
    }

    /**
     * Returns the given exhibitor's list of filters.
     */
    public EnumSet<BitmaskFlag> getFilters(Exhibitor exhibitor) {
        return BitmaskFlag.parseBitmask(exhibitor.realmGet$bitmask());
    }

    public Realm getRealm() {
        return realm;
    }

    @Override
    public EntityRecord getEntityRecordById(String realmId) {
        final EntityKind kind = EntityKind.EXHIBITOR;
        // The key combines the kind and the id. For example, realmId "abc" gives "EXHIBITOR/abc".
        final String entityId = kind.name() + '/' + realmId;
        EntityRecord result = null;
        boolean isTransactionStarted = false;
        if (!recordRealm.isInTransaction()) {
            recordRealm.beginTransaction();
            isTransactionStarted = true;
        }
        try {
            // Stored records are matched by the combined key, not by the bare exhibitor id.
            result = recordRealm.where(EntityRecord.class).equalTo("realmId", entityId).findFirst();
            if (result == null) {
                result = new EntityRecord();
                result.setEntityId(entityId);
                result.setTypeFromEnum(kind);
                result.setNameValue(realmId);
                result = recordRealm.copyToRealm(result);
            }
            if (isTransactionStarted) {
                recordRealm.commitTransaction();
            }
        }
        finally {
            if (isTransactionStarted && recordRealm.isInTransaction()) {
                recordRealm.cancelTransaction();
            }
        }
        return result;
    }

    @Override
    public EntityRecord getRecord(Exhibitor entity) {
        return getEntityRecordById(entity.realmGet$realmId());
    }

    public Realm getRecordRealm() {
        return recordRealm;
    }

    public static final class Builder implements SecondaryRealmBuilder<Builder, ExhibitorRepository, Realm> {

        /**
         * build() returns this same instance. Setters called after build change the repository
         * already handed out.
         */
        private ExhibitorRepository instance;

        private Builder() {
            instance = new ExhibitorRepository();
        }

        @Override
        public Builder realm(Realm realm) {
            instance.realm = realm;
            return this;
        }

        @Override
        public Builder secondaryRealm(Realm realm) {
            instance.recordRealm = realm;
            return this;
        }

        public Builder filter(BitmaskFlag filter) {
            instance.filter = filter;
            return (this);
        }

        @Override
        public ExhibitorRepository build() {
            // Only Realms the caller did not supply are opened here, and they are marked as owned
            // so close() releases them.
            if (instance.realm == null) {
                instance.realm = Realm.getInstance(AppGlobals.getCache().getRealmConfig());
                instance.ownsRealm = true;
            }
            if (instance.recordRealm == null) {
                instance.recordRealm = Realm.getInstance(AppGlobals.getCache().getRecordRealmConfig());
                instance.ownsRecordRealm = true;
            }
            return instance;
        }
    }
}
