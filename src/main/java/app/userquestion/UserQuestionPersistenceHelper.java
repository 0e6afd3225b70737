/*
 * Ties the generic Realm store to OrderedInterest. The constructors are private, so instances come
 * only from builder(); its Builder creates the store and hands it to RealmStore.Builder.
 */
package app.userquestion;

import model.OrderedInterest;
import repository.RealmStore;

/**
 * Stores the match user questions the backend sends.
 */
public final class UserQuestionPersistenceHelper extends RealmStore<OrderedInterest> {

    private UserQuestionPersistenceHelper() {
        super(OrderedInterest.class);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends RealmStore.Builder<UserQuestionPersistenceHelper, Builder> {

        private Builder() {
            super(new UserQuestionPersistenceHelper());
        }
    }
}
