/*
 * Provider that makes a new PersonListBuilder on each get(); callers must still set both ids
 * before build().
 */
package app.persons;

import javax.inject.Provider;

public final class PersonListBuilderFactory implements Provider {
    private final Provider<PersonListPage> provider;

    public PersonListBuilderFactory(Provider<PersonListPage> provider) {
        this.provider = provider;
    }

    public PersonListBuilder get() {
        return newInstance(this.provider);
    }

    public static PersonListBuilder newInstance(Provider<PersonListPage> provider) {
        return new PersonListBuilder(provider);
    }
}
