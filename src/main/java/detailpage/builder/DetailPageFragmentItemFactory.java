/*
 * Gives code outside this package a way to make a DetailPageFragmentItem, whose constructor is
 * package-private.
 */
package detailpage.builder;

import javax.inject.Provider;

public final class DetailPageFragmentItemFactory {
    public static DetailPageFragmentItem create() {
        return new DetailPageFragmentItem();
    }
}
