/*
 * Gives code outside this package a way to make a MenuPageBuilder from a provider, since its
 * constructor is protected.
 */
package navigation.list;

import javax.inject.Provider;

public final class MenuPageBuilderFactory {
    public static MenuPageBuilder create(Provider<MenuPageItem> provider) {
        return new MenuPageBuilder(provider);
    }
}
