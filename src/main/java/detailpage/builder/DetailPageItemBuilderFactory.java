/*
 * Gives code outside this package a way to make a DetailPageItemBuilder from a provider of detail
 * page items, since its constructor is package-private.
 */
package detailpage.builder;

import javax.inject.Provider;

public final class DetailPageItemBuilderFactory {
    public static DetailPageItemBuilder create(Provider<DetailPageFragmentItem> provider) {
        return new DetailPageItemBuilder(provider);
    }
}
