/*
 * Realm store of Trademark rows, created only through builder(). The user's records are reached
 * through findOrCreateRecord with EntityKind.TRADEMARK, keyed by the trademark's id.
 */
package trademark;

import app.data.entity.EntityRecord;
import model.EntityKind;
import repository.EntityRepository;
import repository.RealmStore;

/**
 * Reads trademarks, and keeps the user's records of trademarks.
 */
public final class TrademarkQuery extends RealmStore<Trademark> implements EntityRepository<Trademark, EntityRecord> {

    private TrademarkQuery() {
        super(Trademark.class);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends RealmStore.Builder<TrademarkQuery, Builder> {

        private Builder() {
            super(new TrademarkQuery());
        }
    }

    @Override
    public EntityRecord getRecord(Trademark item) {
        // getRecord, getUserData and getEntityRecordById all end up at the same call, so they
        // return the record for the same key.
        return getEntityRecordById(item.getId());
    }

    @Override
    public EntityRecord getEntityRecordById(String id) {
        // Returns the existing record or creates one, depending on findOrCreateRecord.
        return findOrCreateRecord(EntityKind.TRADEMARK, id);
    }

    public Trademark findByRealmId(String id) {
        return findById(id);
    }

    public EntityRecord getUserData(Trademark trademark) {
        return getRecord(trademark);
    }
}
