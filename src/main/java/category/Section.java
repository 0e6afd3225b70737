/*
 * Queries InterestCategory rows and maps each category, by its id, to an EntityRecord of kind
 * CATEGORY. findCategory loads every row whose categoryId field equals the given feed id and
 * returns the first one the filter accepts. findById is an alias for it.
 */
package category;

import app.data.entity.EntityRecord;
import io.reactivex.functions.Predicate;
import model.EntityKind;
import model.InterestCategory;
import repository.EntityRepository;
import repository.RealmStore;

/**
 * Looks categories up in the category tree.
 */
public final class Section extends RealmStore<InterestCategory> implements EntityRepository<InterestCategory, EntityRecord> {

    private Section() {
        super(InterestCategory.class);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends RealmStore.Builder<Section, Builder> {

        private Builder() {
            super(new Section());
        }
    }

    @Override
    public EntityRecord getRecord(InterestCategory item) {
        return getEntityRecordById(item.getId());
    }

    @Override
    public EntityRecord getEntityRecordById(String id) {
        return findOrCreateRecord(EntityKind.CATEGORY, id);
    }

    /**
     * The category with the given feed id that the filter accepts (categories of different types
     * may share an id); null when there is none.
     */
    public InterestCategory findCategory(String categoryId, Predicate<InterestCategory> filter) {
        // Matches are tried in the order the Realm query returns them. For example, if feed id "7"
        // exists for two entity types, a filter on one type returns only that type's row.
        for (InterestCategory category : where().equalTo("categoryId", categoryId).findAll()) {
            try {
                if (filter.test(category)) {
                    return category;
                }
            }
            catch (Exception e) {
                // Predicate.test declares Exception, so any failure inside the filter surfaces
                // here as an unchecked IllegalStateException.
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    public InterestCategory findById(String categoryId, Predicate<InterestCategory> filter) {
        return findCategory(categoryId, filter);
    }
}
