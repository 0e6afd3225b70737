/*
 * Gives code outside this package a way to make a LayoutPageItem, whose constructor is
 * package-private.
 */
package navigation.list;

import javax.inject.Provider;

public final class LayoutPageItemFactory {
    public static LayoutPageItem create() {
        return new LayoutPageItem();
    }
}
