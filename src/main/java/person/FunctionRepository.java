/*
 * Store of PersonGroup rows, made only through its builder, which is given the realm to use;
 * findFunction returns the row whose id matches.
 */
package person;

import app.model3.PersonGroup;
import repository.RealmStore;

/**
 * Looks person functions (roles) up.
 */
public final class FunctionRepository extends RealmStore<PersonGroup> {

    private FunctionRepository() {
        super(PersonGroup.class);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends RealmStore.Builder<FunctionRepository, Builder> {

        private Builder() {
            super(new FunctionRepository());
        }
    }

    public PersonGroup findFunction(String id) {
        return findById(id);
    }
}
