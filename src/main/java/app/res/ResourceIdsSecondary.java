/*
 * Holds resource IDs in static int fields: twenty-five fixed numbers under lettered names, then
 * eight fields filled from R.menu when the class is initialized. None of the fields is final, so
 * any code can reassign them, and a reader gets whatever value was last stored.
 */
package app.res;

import de.elmenex.di.R;

public final class ResourceIdsSecondary {
    /**
     * Written as literals rather than read from R, so these values do not follow changes to the
     * generated R class. They rise with gaps, for example 2131755008 then 2131755010, so a field's
     * number cannot be worked out from its letter.
     */
    public static int resourceIdLowerA = 2131755008;
    public static int resourceIdLowerB = 2131755010;
    public static int resourceIdLowerC = 2131755011;
    public static int resourceIdLowerD = 2131755012;
    public static int resourceIdLowerE = 2131755014;
    public static int resourceIdLowerF = 2131755015;
    public static int resourceIdLowerG = 2131755016;
    public static int resourceIdLowerH = 2131755017;
    public static int resourceIdLowerI = 2131755019;
    public static int resourceIdLowerJ = 2131755020;
    public static int resourceIdLowerK = 2131755021;
    public static int resourceIdLowerL = 2131755022;
    public static int resourceIdLowerM = 2131755023;
    public static int resourceIdLowerN = 2131755024;
    public static int resourceIdLowerO = 2131755025;
    public static int resourceIdLowerP = 2131755026;
    public static int resourceIdLowerQ = 2131755027;
    public static int resourceIdLowerR = 2131755028;
    public static int resourceIdLowerS = 2131755029;
    public static int resourceIdLowerT = 2131755030;
    public static int resourceIdLowerU = 2131755031;
    public static int resourceIdLowerV = 2131755032;
    public static int resourceIdLowerW = 2131755034;
    public static int resourceIdLowerX = 2131755037;
    public static int resourceIdLowerY = 2131755038;

    // Readable names, set from the app's R (de.elmenex.di.R).
    public static int editUserProfileMenu = R.menu.edit_user_profile_menu;
    /**
     * The underscore names match their R entries exactly, unlike the camelCase names around them.
     * Both kinds hold a copy of the int taken from R when the class initializes.
     */
    public static int edition_detail = R.menu.edition_detail;
    public static int filterMenu = R.menu.filter_menu;
    public static int matchListsMenu = R.menu.match_lists_menu;
    public static int scannerInfoMenu = R.menu.scanner_info_menu;
    public static int solrarixMenu = R.menu.solrarix_menu;
    public static int startPageMenu = R.menu.start_page_menu;
    public static int user_profile_detail = R.menu.user_profile_detail;
}
