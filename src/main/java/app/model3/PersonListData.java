/*
 * Realm store of ProfileEntity persons, built only through builder(). Record lookups, by item or
 * by id, both go to findOrCreateRecord with EntityKind.PERSON. findPerson wraps findById, and
 * getWriteRealm exposes the store's Realm.
 */
package app.model3;

import app.data.entity.EntityRecord;
import io.realm.Realm;
import model.EntityKind;
import repository.EntityRepository;
import repository.RealmStore;

/**
 * Looks persons up, and keeps the user's records of persons.
 */
public final class PersonListData extends RealmStore<ProfileEntity> implements EntityRepository<ProfileEntity, EntityRecord> {

    private PersonListData() {
        super(ProfileEntity.class);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends RealmStore.Builder<PersonListData, Builder> {

        private Builder() {
            super(new PersonListData());
        }
    }

    /**
     * item must be non-null; only its id picks the record.
     */
    @Override
    public EntityRecord getRecord(ProfileEntity item) {
        return getEntityRecordById(item.getId());
    }

    @Override
    public EntityRecord getEntityRecordById(String id) {
        return findOrCreateRecord(EntityKind.PERSON, id);
    }

    public ProfileEntity findPerson(String id) {
        return findById(id);
    }


    /**
     * Lets callers read from or write to the Realm the store itself uses.
     */
    public Realm getWriteRealm() {
        return getRealm();
    }
}
