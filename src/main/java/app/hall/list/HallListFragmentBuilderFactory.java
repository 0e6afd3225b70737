/*
 * A Provider that builds a new HallListFragmentBuilder on every get, each wrapping the same
 * fragment provider.
 */
package app.hall.list;

import javax.inject.Provider;

public final class HallListFragmentBuilderFactory implements Provider<HallListFragmentBuilder> {
    private final Provider<HallListFragment> provider;

    public HallListFragmentBuilderFactory(Provider<HallListFragment> provider) {
        this.provider = provider;
    }

    @Override
    public HallListFragmentBuilder get() {
        return newInstance(provider);
    }

    public static HallListFragmentBuilder newInstance(Provider<HallListFragment> provider) {
        return new HallListFragmentBuilder(provider);
    }
}
