/*
 * Ties the generic Realm store to QuestionOption. The constructors are private, so instances come
 * only from builder(); its Builder creates the store and hands it to RealmStore.Builder.
 */
package app.userquestion;

import model.QuestionOption;
import repository.RealmStore;

/**
 * Stores the answer options of the match user questions.
 */
public final class UserAnswerOptionPersistenceHelper extends RealmStore<QuestionOption> {

    private UserAnswerOptionPersistenceHelper() {
        super(QuestionOption.class);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends RealmStore.Builder<UserAnswerOptionPersistenceHelper, Builder> {

        private Builder() {
            super(new UserAnswerOptionPersistenceHelper());
        }
    }
}
