/*
 * Gives code outside this package a way to make a BasicPageBuilder, whose constructor is
 * package-private.
 */
package navigation.list;

import javax.inject.Provider;

public final class BasicPageBuilderFactory {
    public static BasicPageBuilder create(Provider<BasicPageItem> provider) {
        return new BasicPageBuilder(provider);
    }
}
