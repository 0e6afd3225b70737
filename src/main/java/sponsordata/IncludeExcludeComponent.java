package sponsordata;

import repository.RealmStore;

/**
 * Stores the include and exclude rules (PageFilter) of the sponsor bindings.
 */
public final class IncludeExcludeComponent extends RealmStore<PageFilter> {

    private IncludeExcludeComponent() {
        super(PageFilter.class);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends RealmStore.Builder<IncludeExcludeComponent, Builder> {

        private Builder() {
            super(new IncludeExcludeComponent());
        }
    }

    /**
     * Before an import: false marks every stored entry of this store's data source as not yet
     * seen.
     */
    public void setDirty(boolean dirty) {
        setConfirmationForAll(dirty);
    }

    /**
     * After an import: removes the entries the import did not see.
     */
    public void clearAll() {
        removeUnconfirmed();
    }
}
