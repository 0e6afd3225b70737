/*
 * Saves EntityRecord objects into Realm and finds stored ones, marking every record it saves or
 * finds as confirmed. saveAll reuses stored records matched by realmId and copies in only those it
 * cannot find, all inside one transaction it opens or joins. findByRealmId and findRelated set the
 * confirmed mark on what they return, so a lookup is itself a write. Instances come from
 * newBuilder(), and close() releases the Realm only when build() opened it.
 */
package app.data.entity;

import app.res.AppGlobals;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.Contract;

import repository.BitmaskFlag;
import repository.LinkService;
import repository.RepositoryBuilder;

import exceptions.NonUniqueException;

import io.reactivex.Observable;

import io.reactivex.functions.Predicate;

public final class EntityRepository implements LinkService {

    private EntityRepository() {}

    private boolean ownsRealm;

    private Realm realm;

    /**
     * Flag that confirmAll adds to newly copied records; addFlag ignores it while it is null.
     */
    private BitmaskFlag source;

    @Override
    public void close() {
        if (ownsRealm) {
            realm.close();
        }
    }

    private static void applyFlagBits(
            final EntityRecord item,
            final EnumSet flags,
            Realm realm
    ) {
        // The bitmask is stored in the sortOrder field, which getFlags reads back.
        item.realmSet$sortOrder(BitmaskFlag.getBitmask(flags));
    }

    @Contract("null -> null")
    public List<EntityRecord> saveAll(Collection<EntityRecord> items) {
        if (items == null) {
            return null;
        }
        // Set only when this call began the transaction, so only then does it commit or cancel; a
        // caller's open transaction is left for the caller to finish.
        boolean commitTransaction = false;
        if (!realm.isInTransaction()) {
            realm.beginTransaction();
            commitTransaction = true;
        }
        try {
            final List<EntityRecord> newItems = new LinkedList<>();
            final List<EntityRecord> unconfirmed = new LinkedList<>();
            for(EntityRecord item : items) {
                EntityRecord managed = item;
                if (!RealmObject.isManaged(item)) {
                    // For an unmanaged input, the stored record with the same realmId is used
                    // instead and the input's own field values are not written to it;
                    // findByRealmId also marks the found record confirmed.
                    managed = findByRealmId(item.realmGet$realmId());
                }
                if (managed == null) {
                    unconfirmed.add(item);
                } else {
                    managed.realmSet$confirmed(true);
                    newItems.add(managed);
                }
            }
            if (!unconfirmed.isEmpty()) {
                confirmAll(unconfirmed);
                // Records not found are flagged, confirmed and copied in, and their managed copies
                // go after the found ones. For input [A stored, B new, C stored], the result is
                // [A, C, copy of B].
                newItems.addAll(realm.copyToRealmOrUpdate(unconfirmed));
            }
            if (commitTransaction) {
                realm.commitTransaction();
            }
            return newItems;
        } catch (Throwable th) {
            // Cancels only a transaction that this call began and that is still open, then
            // rethrows the same Throwable.
            if (commitTransaction && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            throw th;
        }
    }

    @Contract("null -> null")
    public EntityRecord save(EntityRecord item) {
        if (item == null) {
            return null;
        }
        final List<EntityRecord> savedItems = saveAll(Collections.singleton(item));
        // saveAll returns one entry per input, so for a non-null item the list holds that single
        // record.
        return (savedItems == null || savedItems.isEmpty()) ? null : savedItems.get(0);
    }

    private void confirmAll(Collection<EntityRecord> items) {
        for (EntityRecord item : items) {
            addFlag(item, source);
            item.realmSet$confirmed(true);
        }
    }

    public EnumSet<BitmaskFlag> getFlags(EntityRecord item) {
        return BitmaskFlag.parseBitmask(item.realmGet$sortOrder());
    }

    private void addFlag(EntityRecord item, BitmaskFlag flag) {
        if (item == null || flag == null) {
            return;
        }
        EnumSet<BitmaskFlag> flags = getFlags(item);
        flags.add(flag);
        writeFlags(item, flags);
    }

    public void writeFlags(final EntityRecord item, final EnumSet<BitmaskFlag> flags) {
        Realm.Transaction transaction = realm1 -> applyFlagBits(item, flags, realm1);
        if (realm.isInTransaction()) {
            transaction.execute(realm);
        } else {
            realm.executeTransaction(transaction);
        }
    }

    private static void setEnabledValue(EntityRecord item, boolean enabled, Realm realm) {
        // Writes the confirmed field, not enabled.
        item.realmSet$confirmed(enabled);
    }

    private void setEnabledInTransaction(EntityRecord item, boolean enabled) {
        Realm.Transaction transaction = realm1 -> setEnabledValue(item, enabled, realm1);
        if (realm.isInTransaction()) {
            transaction.execute(realm);
        } else {
            realm.executeTransaction(transaction);
        }
    }

    /**
     * Lookup has a side effect: a found record is set confirmed through realmSet$confirmed(true),
     * inside a transaction.
     */
    public EntityRecord findByRealmId(String id) {
        RealmQuery<EntityRecord> query = realm.where(EntityRecord.class)
                                              .equalTo("realmId", id);
        EntityRecord record = query.findFirst();
        if (record != null) {
            setEnabledInTransaction(record, true);
        }
        return record;
    }

    public EntityRecord findRelated(String containerId, Predicate<EntityRecord> recordFilter) {
        // Loads every record linked to containerId and applies the filter synchronously through
        // blockingGet.
        List<EntityRecord> records = Observable.fromIterable(
                realm.where(EntityRecord.class)
                     .equalTo("relatedEntityRealmId", containerId)
                     .findAll()
        )
                .filter(recordFilter)
                .toList()
                .blockingGet();
        if (records.isEmpty()) {
            return null;
        }
        // More than one match throws NonUniqueException instead of picking one; no match returns
        // null without any write.
        if (records.size() > 1) {
            throw new NonUniqueException("the provided filter was too unspecific, " +
                    records.size() +
                    " results found in realm"
            );
        }
        EntityRecord record = records.get(0);
        setEnabledInTransaction(record, true);
        return record;
    }

    public final static class EntityRepositoryBuilder implements RepositoryBuilder<EntityRepositoryBuilder, EntityRepository, Realm> {

        private EntityRepository repository = new EntityRepository();

        private EntityRepositoryBuilder() {}

        @Override
        public EntityRepository build() {
            if (repository.realm == null) {
                // Opens a Realm from getRealmConfiguration() only when none was passed in, and
                // marks it owned so that close() releases it.
                repository.realm = Realm.getInstance(AppGlobals.getCache().getRealmConfiguration());
                repository.ownsRealm = true;
            }
            return repository;
        }

        @Override
        public EntityRepositoryBuilder realm(Realm realm) {
            repository.realm = realm;
            return this;
        }
    }

    public static EntityRepositoryBuilder newBuilder() {
        return new EntityRepositoryBuilder();
    }

}
