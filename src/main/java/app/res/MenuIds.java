/*
 * Menu resource ids held as mutable static ints: one literal value, and the rest copied from
 * R.menu at class init. For example, listSelection points at list_selection.
 */
package app.res;

import de.elmenex.di.R;

public final class MenuIds {
    public static int menuId = 2131492906;

    // Readable names, set from the app's R (de.elmenex.di.R).
    public static int browser_menu = R.menu.browser_menu;
    public static int listSelection = R.menu.list_selection;
    public static int news_web_menu = R.menu.news_web_menu;
    public static int schedule_filter = R.menu.schedule_filter;
    public static int share = R.menu.share;
    public static int fragment_image = R.menu.fragment_image;
}
