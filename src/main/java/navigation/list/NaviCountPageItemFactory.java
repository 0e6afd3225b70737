/*
 * Gives code outside this package a way to make a NaviCountPageItem around the given AppComponent.
 */
package navigation.list;

import actions.AppComponent;

import javax.inject.Provider;

public final class NaviCountPageItemFactory {
    public static NaviCountPageItem create(AppComponent appComponent) {
        return new NaviCountPageItem(appComponent);
    }
}
