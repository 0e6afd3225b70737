/*
 * Gives code outside this package a way to make a BasicPageItem, whose constructor is
 * package-private.
 */
package navigation.list;

import javax.inject.Provider;

public final class BasicPageItemFactory {
    public static BasicPageItem create() {
        return new BasicPageItem();
    }
}
