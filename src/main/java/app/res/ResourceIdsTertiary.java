/*
 * Holds resource IDs as static ints that are not final: six fixed numbers under lettered names,
 * then five fields set from R.xml when the class initializes, named for navigation graphs.
 */
package app.res;

import de.elmenex.di.R;

public final class ResourceIdsTertiary {
    /**
     * Consecutive values from 2131820545 to 2131820550, one for each letter from A to F.
     */
    public static int resourceIdLowerA = 2131820545;
    public static int resourceIdLowerB = 2131820546;
    public static int resourceIdLowerC = 2131820547;
    public static int resourceIdLowerD = 2131820548;
    public static int resourceIdLowerE = 2131820549;
    public static int resourceIdLowerF = 2131820550;

    // Readable names, set from the app's R (de.elmenex.di.R).
    public static int debugMenuNavGraph = R.xml.debug_menu_nav_graph;
    public static int interests_nav_graph = R.xml.interests_nav_graph;
    public static int navAccountActivation = R.xml.nav_account_activation;
    public static int navAccountActivationInfo = R.xml.nav_account_activation_info;
    public static int navHostWithoutToolbarGraph = R.xml.nav_host_without_toolbar_graph;
}
