/*
 * Member-injection helpers that write straight into fields of a MatchItemsListPageItem, so they
 * can only run on a page that is already constructed.
 */
package app.persons;

import app.config.ScreenHost;

import app.permission.PermissionTracker;

public final class FieldInjector {
    public static void injectContextProvider(MatchItemsListPageItem matchItemsListPageItem, ScreenHost screenHost) {
        matchItemsListPageItem.contextProvider = screenHost;
    }

    public static void injectPermissionHelperFactory(MatchItemsListPageItem matchItemsListPageItem, PermissionTracker.PermissionTrackerFactory permissionTrackerFactory) {
        matchItemsListPageItem.permissionHelperFactory = permissionTrackerFactory;
    }
}
