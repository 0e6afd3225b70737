/*
 * Gives code outside this package a way to make a LayoutPageBuilder, whose constructor is
 * package-private.
 */
package navigation.list;

import javax.inject.Provider;

public final class LayoutPageBuilderFactory {
    public static LayoutPageBuilder create(Provider<LayoutPageItem> provider) {
        return new LayoutPageBuilder(provider);
    }
}
