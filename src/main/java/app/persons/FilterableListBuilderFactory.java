/*
 * Provider that makes a new FilterableListBuilder on each get(). The builder starts with empty
 * filters, favorites off and no search text.
 */
package app.persons;

import javax.inject.Provider;

public final class FilterableListBuilderFactory implements Provider {
    private final Provider<FilterableListPage> provider;

    public FilterableListBuilderFactory(Provider<FilterableListPage> provider) {
        this.provider = provider;
    }

    public FilterableListBuilder get() {
        return newInstance(this.provider);
    }

    public static FilterableListBuilder newInstance(Provider<FilterableListPage> provider) {
        return new FilterableListBuilder(provider);
    }
}
