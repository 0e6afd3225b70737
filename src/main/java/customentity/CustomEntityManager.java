package customentity;

import app.res.AppGlobals;

import repository.BitmaskFlag;
import repository.EntityRepository;
import repository.LinkService;
import repository.SecondaryRealmBuilder;

import model.EntityKind;

import app.data.entity.EntityRecord;

import errors.DataSourceException;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import org.jetbrains.annotations.Contract;

/**
 * This class represents a manager to handle CustomEntity objects: it saves and confirms them,
 * keeps track of their data source flags and provides EntityRecord objects for them.
 */
public final class CustomEntityManager implements LinkService, EntityRepository<CustomEntity, EntityRecord> {

    /**
     * close() closes a realm only when its owns flag is true. build() sets that flag only for a
     * realm it opened itself, so a realm passed to the builder stays open.
     */
    private Realm defaultRealm;
    private boolean ownsDefaultRealm;
    private Realm secondaryRealm;
    private boolean ownsSecondaryRealm;
    /**
     * May be null. addFlag and removeFlag then do nothing, applyConfirmation affects every match,
     * and queryUnconfirmed throws.
     */
    private BitmaskFlag dataSourceFlag;

    private CustomEntityManager() {

    }

    private void addFlag(CustomEntity customEntity, BitmaskFlag flag) {

        if (customEntity == null || flag == null) {
            return;
        }

        // getFlags builds the set from the stored bitmask, so the change persists only through
        // updateFlags. Adding a flag that is already present leaves the bitmask unchanged.
        EnumSet<BitmaskFlag> flags = getFlags(customEntity);
        flags.add(flag);
        updateFlags(customEntity, flags);
    }

    /**
     * Removes the data source flag from all unconfirmed entities of the query. Entities left without
     * any flag are copied into the given list and deleted.
     *
     * @param query the query to execute
     * @param discardable the list which should hold the copies of the discarded entities
     */
    private void collectUnconfirmed(RealmQuery query, List discardable, Realm realm) {

        RealmResults<CustomEntity> unconfirmed = query.equalTo("confirmed", Boolean.FALSE).findAll();
        for (CustomEntity unconfirmedItem : unconfirmed) {
            // The flag is removed first. An entity whose only flag was dataSourceFlag ends with an
            // empty set and is discarded, while one still carrying other flags is kept.
            removeFlag(unconfirmedItem, dataSourceFlag);
            if (getFlags(unconfirmedItem).isEmpty()) {
                // The list receives the result of copyFromRealm(), taken before deleteFromRealm() is called on the entity.
                discardable.add(realm.copyFromRealm(unconfirmedItem, 0));
                unconfirmedItem.deleteFromRealm();
            }
        }
    }

    /**
     * Creates a new Builder object.
     *
     * @return a new Builder instance
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * The realm argument is not used. The change is made on the passed object.
     */
    private static void setConfirmed(CustomEntity customEntity, boolean confirmed, Realm realm) {
        customEntity.setConfirmed(confirmed);
    }

    /**
     * Sets the confirmed state of all entities matched by the filter which carry the current data source flag.
     *
     * @param filter a filter which should match all altering (un)confirmed elements
     * @param confirmed the confirmed state which the matching elements should switch to
     */
    private void applyConfirmation(RealmQuery filter, boolean confirmed, Realm realm) {

        for (CustomEntity result : (Iterable<CustomEntity>) filter.findAll()) {
            // With a flag set, entities that do not carry it are skipped and keep their confirmed
            // state.
            if (dataSourceFlag == null) {
                // no data source flag set: all matching entities are affected
            } else if (!getFlags(result).contains(dataSourceFlag)) {
                continue;
            }
            result.setConfirmed(confirmed);
        }
    }

    /**
     * As in setConfirmed, realm is not used.
     */
    private static void setBitmask(CustomEntity customEntity, EnumSet flags, Realm realm) {
        customEntity.setBitmask(BitmaskFlag.getBitmask(flags));
    }

    private void confirmAll(Collection<CustomEntity> entities) {

        for (CustomEntity customEntity : entities) {
            // Throws only when there is neither a current flag nor a stored one. Entities handled
            // before the throwing one have already been changed.
            if (dataSourceFlag == null && getFlags(customEntity).isEmpty()) {
                throw new DataSourceException("there is no data source specified for the given CustomEntity: " + customEntity.getId());
            }
            // With a null dataSourceFlag this adds nothing, and the entity keeps its stored flags.
            addFlag(customEntity, dataSourceFlag);
            customEntity.setConfirmed(true);
        }
    }

    private void removeFlag(CustomEntity customEntity, BitmaskFlag flag) {

        if (customEntity == null || flag == null) {
            return;
        }

        EnumSet<BitmaskFlag> flags = getFlags(customEntity);
        flags.remove(flag);
        updateFlags(customEntity, flags);
    }

    private void confirmInTransaction(CustomEntity customEntity, final boolean confirmed) {

        Realm.Transaction transaction = realm -> setConfirmed(customEntity, confirmed, realm);

        // The transaction runs directly on defaultRealm when isInTransaction() is true and is passed to executeTransaction()
        // otherwise. setConfirmedForQuery, updateFlags and queryUnconfirmed follow the same
        // pattern.
        if (this.defaultRealm.isInTransaction()) {
            transaction.execute(this.defaultRealm);
        } else {
            this.defaultRealm.executeTransaction(transaction);
        }
    }

    /**
     * @param customEntity entry to check on bitmasked flags
     * @return the flags parsed from the bitmask of this entry
     */
    public EnumSet<BitmaskFlag> getFlags(CustomEntity customEntity) {
        return BitmaskFlag.parseBitmask(customEntity.getBitmask());
    }

    /**
     * Confirms all entries, adds the current data source flag to them and saves them in Realm,
     * within a transaction of its own if none is running yet.
     *
     * @param entities new entries which should be created in the database.
     * @return the persisted entries in realm.
     */
    @Contract("null -> null")
    public List<CustomEntity> saveAll(Collection<CustomEntity> entities) {

        if (entities == null) {
            return null;
        }

        boolean ownsTransaction = false;

        // beginTransaction() and commitTransaction() are called here only when isInTransaction() was false. Otherwise the
        // caller's transaction is left for the caller.
        if (!this.defaultRealm.isInTransaction()) {
            this.defaultRealm.beginTransaction();
            ownsTransaction = true;
        }

        try {
            confirmAll(entities);
            List<CustomEntity> results = defaultRealm.copyToRealmOrUpdate(entities);

            // Cleared after commitTransaction() so the finally block does not call cancelTransaction(). An exception before this
            // point leaves it true, and cancelTransaction() runs.
            if (ownsTransaction) {
                defaultRealm.commitTransaction();
                ownsTransaction = false;
            }

            return results;
        } finally {
            if (ownsTransaction && defaultRealm.isInTransaction()) {
                defaultRealm.cancelTransaction();
            }
        }
    }

    /**
     * Saves and confirms a single entry.
     *
     * @param entity entry to save and manage.
     * @return the persisted entry in realm or null if input was null.
     */
    @Contract("null -> null")
    public CustomEntity save(CustomEntity entity) {

        if (entity == null) {
            return null;
        }

        List<CustomEntity> saved = saveAll(Collections.singleton(entity));
        // Null is also returned when saveAll yields an empty list.
        if (saved != null && !saved.isEmpty()) {
            return saved.get(0);
        }

        return null;
    }

    /**
     * This function is called to find and confirm an entity based on its id.
     *
     * @param entityId the id of the entity to find and confirm
     * @return the updated entity or null if there is no entity to confirm with the given id
     */
    public CustomEntity findAndConfirm(String entityId) {

        CustomEntity entity = this.defaultRealm.where(CustomEntity.class).equalTo("realmId", entityId).findFirst();

        // With no match, null is returned without calling confirmInTransaction.
        if (entity != null) {
            confirmInTransaction(entity, true);
        }

        return entity;
    }

    public void setConfirmedForAll(boolean confirmed) {
        // The query from where(CustomEntity.class) is passed unchanged. When dataSourceFlag is set,
        // only matches carrying it change.
        setConfirmedForQuery(confirmed, defaultRealm.where(CustomEntity.class));
    }

    public void setConfirmedForQuery(final boolean confirmed, final RealmQuery<CustomEntity> query) {

        Realm.Transaction transaction = realm -> applyConfirmation(query, confirmed, realm);

        if (this.defaultRealm.isInTransaction()) {
            transaction.execute(defaultRealm);
        } else {
            this.defaultRealm.executeTransaction(transaction);
        }
    }

    /**
     * Called by addFlag and removeFlag. The given flags replace the whole stored bitmask.
     */
    public void updateFlags(CustomEntity customEntity, EnumSet<BitmaskFlag> flags) {

        Realm.Transaction transaction = realm -> setBitmask(customEntity, flags, realm);

        if (this.defaultRealm.isInTransaction()) {
            transaction.execute(this.defaultRealm);
        } else {
            this.defaultRealm.executeTransaction(transaction);
        }
    }

    /**
     * Closes the realms which were opened by this manager.
     */
    @Override
    public void close() {

        if (ownsDefaultRealm) {
            this.defaultRealm.close();
        }

        if (ownsSecondaryRealm) {
            this.secondaryRealm.close();
        }
    }

    /**
     * Returns the EntityRecord for the given entity id and creates it in the secondary realm if there is none yet.
     *
     * @param entityId id of the entity, which should be loaded from database
     * @return the saved or newly created EntityRecord
     */
    @Override
    public EntityRecord getEntityRecordById(String entityId) {

        boolean ownsTransaction = false;

        // Same ownership rule as saveAll, applied to secondaryRealm.
        if (!secondaryRealm.isInTransaction()) {
            secondaryRealm.beginTransaction();
            ownsTransaction = true;
        }

        try {
            // e.g. entityId "abc" gives "CUSTOM_ENTITY/abc", and a null id gives
            // "CUSTOM_ENTITY/null".
            String key = EntityKind.CUSTOM_ENTITY.name() + "/" + entityId;

            EntityRecord result = secondaryRealm.where(EntityRecord.class).equalTo("realmId", key).findFirst();

            if (result == null) {
                result = new EntityRecord();
                result.setEntityId(key);
                result.setTypeFromEnum(EntityKind.CUSTOM_ENTITY);
                result.setNameValue(entityId);
                // The object returned by copyToRealm() is kept, not the new EntityRecord built above.
                result = secondaryRealm.copyToRealm(result);
            }

            if (ownsTransaction) {
                secondaryRealm.commitTransaction();
                ownsTransaction = false;
            }

            return result;
        } finally {
            if (ownsTransaction && secondaryRealm.isInTransaction()) {
                secondaryRealm.cancelTransaction();
            }
        }
    }

    /**
     * Returns an EntityRecord object which corresponds to the given entity or, if there is no entity record
     * to the given entity, creates a new managed item.
     *
     * @param customEntity the entity which should receive an EntityRecord
     * @return a saved EntityRecord which corresponds to the given entity
     */
    @Override
    public EntityRecord getRecord(CustomEntity customEntity) {
        return getEntityRecordById(customEntity.getEntityId());
    }

    public Realm getSecondaryRealm() {
        return this.secondaryRealm;
    }

    /**
     * Removes the current data source flag from all unconfirmed CustomEntities and deletes those left
     * without any flag.
     *
     * @return copies of the deleted entries.
     */
    public List<CustomEntity> getUnconfirmed() {
        return queryUnconfirmed(this.defaultRealm.where(CustomEntity.class));
    }

    /**
     * Removes the current data source flag from all unconfirmed CustomEntities matched by the query and
     * deletes those left without any flag.
     *
     * @return copies of the deleted entries.
     */
    public List<CustomEntity> queryUnconfirmed(final RealmQuery<CustomEntity> customEntities) {

        // Checked before any transaction, so a missing flag changes nothing.
        if (dataSourceFlag == null) {
            throw new DataSourceException("handleUnconfirmedData needs a data source");
        }

        final List<CustomEntity> result = new ArrayList<>();
        Realm.Transaction transaction = realm -> collectUnconfirmed(customEntities, result, realm);

        if (this.defaultRealm.isInTransaction()) {
            transaction.execute(this.defaultRealm);
        } else {
            this.defaultRealm.executeTransaction(transaction);
        }

        return result;
    }

    /**
     * Builder for a CustomEntityManager.
     */
    public static final class Builder implements SecondaryRealmBuilder<Builder, CustomEntityManager, Realm> {

        /**
         * Each builder holds one manager. build() returns that same instance every time, and
         * setters called after build() change the manager already returned.
         */
        private CustomEntityManager manager;

        {
            this.manager = new CustomEntityManager();
        }

        private Builder() {
        }

        /**
         * Opens the realms which were not set, which the manager then closes on close.
         *
         * @return the manager instance.
         */
        @Override
        public CustomEntityManager build() {

            // Only realms not set through the builder are opened here, and only those are marked
            // as owned.
            if (this.manager.defaultRealm == null) {
                this.manager.defaultRealm = Realm.getInstance(AppGlobals.getCache().getRealmConfig());
                this.manager.ownsDefaultRealm = true;
            }

            if (this.manager.secondaryRealm == null) {
                this.manager.secondaryRealm = Realm.getInstance(AppGlobals.getCache().getSecondaryRealmConfiguration());
                this.manager.ownsSecondaryRealm = true;
            }

            return this.manager;
        }

        /**
         * Sets the data source flag the manager works with.
         *
         * @param dataSourceFlag data source to set as current filter
         * @return this builder instance
         */
        public Builder setDataSourceFlag(BitmaskFlag dataSourceFlag) {
            this.manager.dataSourceFlag = dataSourceFlag;
            return this;
        }

        /**
         * Sets the primary realm to access. If this value is not set, a realm is opened on build.
         *
         * @param realm realm to do transactional operations forwarded to this manager
         * @return this builder instance
         */
        @Override
        public Builder realm(Realm realm) {
            this.manager.defaultRealm = realm;
            return this;
        }

        /**
         * Sets the secondary realm to access. If this value is not set, a realm is opened on build.
         *
         * @param realm realm holding the EntityRecord objects
         * @return this builder instance
         */
        @Override
        public Builder secondaryRealm(Realm realm) {
            this.manager.secondaryRealm = realm;
            return this;
        }
    }
}
