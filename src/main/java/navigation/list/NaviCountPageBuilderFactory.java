/*
 * Gives code outside this package a way to make a NaviCountPageBuilder, whose constructor is
 * package-private.
 */
package navigation.list;

import javax.inject.Provider;

public final class NaviCountPageBuilderFactory {
    public static NaviCountPageBuilder create(Provider<NaviCountPageItem> provider) {
        return new NaviCountPageBuilder(provider);
    }
}
