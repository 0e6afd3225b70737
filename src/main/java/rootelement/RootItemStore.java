package rootelement;

import io.realm.Realm;
import repository.BitmaskFlag;
import repository.RealmStore;

/**
 * Stores the items (RootElementItem) of the navigation feed's root element configurations.
 */
public final class RootItemStore extends RealmStore<RootElementItem> {

    private RootItemStore() {
        super(RootElementItem.class);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends RealmStore.Builder<RootItemStore, Builder> {

        private Builder() {
            super(new RootItemStore());
        }

        public Builder dataSource(BitmaskFlag dataSource) {
            return type(dataSource);
        }

        public Builder repository(Realm realm) {
            return realm(realm);
        }
    }

    public RootElementItem insert(RootElementItem item) {
        return save(item);
    }

    /**
     * Before an import: false marks every stored entry of this store's data source as not yet
     * seen.
     */
    public void setEnabledForAll(boolean enabled) {
        setConfirmationForAll(enabled);
    }

    /**
     * After an import: removes the entries the import did not see.
     */
    public void deleteInvalid() {
        removeUnconfirmed();
    }
}
