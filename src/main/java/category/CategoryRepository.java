/*
 * Stores CategoryBinding rows, and saveAll gives each one the id "entityId/categoryId", so an
 * entity and a category form the key. bind first looks up a category of the entity's type in a
 * Section and then saves through that same saveAll. The other public methods, apart from builder,
 * are aliases for the store's saveAll, setConfirmationForAll, setConfirmed or removeUnconfirmed.
 */
package category;

import android.util.Log;
import app.entitytype.EntityType;
import de.elmenex.messeapp.core.tools.AppUtils;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import model.InterestCategory;
import repository.RealmStore;

/**
 * Stores the category bindings of one data source. A binding is identified by its entity and its
 * category.
 */
public final class CategoryRepository extends RealmStore<CategoryBinding> {

    private CategoryRepository() {
        super(CategoryBinding.class);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends RealmStore.Builder<CategoryRepository, Builder> {

        private Builder() {
            super(new CategoryRepository());
        }
    }

    @Override
    public List<CategoryBinding> saveAll(Collection<CategoryBinding> bindings) {
        // A null collection skips the id step and goes to the store unchanged.
        if (bindings != null) {
            for (CategoryBinding binding : bindings) {
                // For example, entity id "e1" and category id "c9" give "e1/c9", so the same pair
                // saved twice maps to one row. Each binding needs its category set before saving,
                // or getCategory() here is null.
                binding.setRealmId(binding.getEntityRealmId() + '/' + binding.getCategory().getId());
            }
        }
        return super.saveAll(bindings);
    }

    /** Saves the binding of a parsed entity to the category of its type that categoryId names; none if unknown. */
    public List<CategoryBinding> bind(Section categories, EntityType type, String entityId, String categoryId, boolean direct) {
        // The type filter is needed because categories of different types can share a feed id.
        InterestCategory category = categories.findCategory(categoryId, c -> c.getEntityType() == type);
        // With no matching category, bind only logs a warning, and the caller gets an empty list.
        if (category == null) {
            Log.w(AppUtils.LOG_TAG, "unknown category for " + type + " '" + entityId + "', category: " + categoryId);
            return Collections.emptyList();
        }
        CategoryBinding binding = new CategoryBinding();
        binding.setCategory(category);
        binding.setEntityId(entityId);
        binding.setDirect(direct);
        // This calls the overridden saveAll, so the new binding also gets its composite id.
        return saveAll(Collections.singletonList(binding));
    }

    public List<CategoryBinding> saveCategories(Collection<CategoryBinding> bindings) {
        return saveAll(bindings);
    }

    public List<CategoryBinding> persistAll(Collection<CategoryBinding> bindings) {
        return saveAll(bindings);
    }

    public void setAllConfirmed(boolean confirmed) {
        setConfirmationForAll(confirmed);
    }

    public List<CategoryBinding> applyConfirmedToAll(Collection<CategoryBinding> bindings) {
        return saveAll(bindings);
    }

    public void setConfirmation(boolean confirmed, Collection<CategoryBinding> bindings) {
        setConfirmed(confirmed, bindings);
    }

    public List<CategoryBinding> flush() {
        return removeUnconfirmed();
    }

    public void clearAll() {
        // Calls removeUnconfirmed and discards the list it returns.
        removeUnconfirmed();
    }

    public List<CategoryBinding> loadCategories() {
        return removeUnconfirmed();
    }

    public List<CategoryBinding> commit() {
        return removeUnconfirmed();
    }
}
