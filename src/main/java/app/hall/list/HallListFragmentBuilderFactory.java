package app.hall.list;

import javax.inject.Provider;

public final class HallListFragmentBuilderFactory implements Provider {
    public static HallListFragmentBuilder newInstance(Provider<HallListFragment> provider) {
        // Builds without the injector. The constructor still applies the same defaults.
        return new HallListFragmentBuilder(provider);
    }
}
