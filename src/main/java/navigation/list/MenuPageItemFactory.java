/*
 * Gives code outside this package a way to make a MenuPageItem around the given FavoriteManager.
 */
package navigation.list;

import app.sync.FavoriteManager;

import javax.inject.Provider;

public final class MenuPageItemFactory {
    public static MenuPageItem create(FavoriteManager presenter) {
        return new MenuPageItem(presenter);
    }
}
