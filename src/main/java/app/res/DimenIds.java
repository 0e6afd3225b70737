/*
 * Holds dimension resource ids as public static int fields. The first block is literal integers;
 * the second block copies values from the app's generated R.dimen when this class is first
 * initialised. None of the fields are final, so any code can reassign them.
 */
package app.res;

import de.elmenex.di.R;

public final class DimenIds {
    /**
     * Literal values stay fixed and do not follow changes in the generated R.
     */
    public static int dimenA = 2131165391;
    public static int dimenB = 2131165392;
    public static int dimenC = 2131166128;
    public static int dimenD = 2131166136;
    public static int dimenE = 2131166137;
    public static int dimenF = 2131166138;
    public static int dimenG = 2131166140;
    public static int dimenH = 2131166141;
    public static int dimenI = 2131166142;
    public static int dimenJ = 2131166143;
    public static int dimenK = 2131166144;
    public static int dimenL = 2131166146;
    public static int dimenM = 2131166148;

    // Readable names, set from the app's R (de.elmenex.di.R).
    public static int cellPadding = R.dimen.cellPadding;
    public static int listItemHorizontalPadding = R.dimen.listItemHorizontalPadding;
    public static int listPadding = R.dimen.listPadding;
    public static int padding_universal_0dot5 = R.dimen.padding_universal_0dot5;
}
