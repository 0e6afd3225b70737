package category;

import java.util.Collection;
import java.util.List;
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
        if (bindings != null) {
            for (CategoryBinding binding : bindings) {
                binding.setRealmId(binding.getEntityRealmId() + '/' + binding.getCategory().getId());
            }
        }
        return super.saveAll(bindings);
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
        removeUnconfirmed();
    }

    public List<CategoryBinding> loadCategories() {
        return removeUnconfirmed();
    }

    public List<CategoryBinding> commit() {
        return removeUnconfirmed();
    }
}
