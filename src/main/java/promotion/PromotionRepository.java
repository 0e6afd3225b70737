/*
 * Store of Promotion rows, made through its builder with the realm to use, that also hands out an
 * EntityRecord per promotion. Most public methods are aliases: persistManaged saves, markRemoved
 * sets the confirmed flag, and flush removes unconfirmed rows. getUserContent and getRecord both
 * end in getEntityRecordById.
 */
package promotion;

import app.data.entity.EntityRecord;
import java.util.Collection;
import java.util.List;
import model.EntityKind;
import repository.EntityRepository;
import repository.RealmStore;

/**
 * Stores the promotions of the promotion feed, and the user's records of promotions.
 */
public final class PromotionRepository extends RealmStore<Promotion> implements EntityRepository<Promotion, EntityRecord> {

    private PromotionRepository() {
        super(Promotion.class);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends RealmStore.Builder<PromotionRepository, Builder> {

        private Builder() {
            super(new PromotionRepository());
        }
    }

    @Override
    public EntityRecord getRecord(Promotion item) {
        return getEntityRecordById(item.getId());
    }

    @Override
    public EntityRecord getEntityRecordById(String id) {
        // Finds or creates the record keyed by kind PROMOTION and the promotion id.
        return findOrCreateRecord(EntityKind.PROMOTION, id);
    }

    public Promotion persistManaged(Promotion promotion) {
        return save(promotion);
    }

    public void markRemoved(boolean confirmed, Collection<Promotion> promotions) {
        // Sets confirmed to the value passed, for the given promotions only.
        setConfirmed(confirmed, promotions);
    }

    public List<Promotion> flush() {
        return removeUnconfirmed();
    }

    public EntityRecord getUserContent(Promotion promotion) {
        return getRecord(promotion);
    }
}
