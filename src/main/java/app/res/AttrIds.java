package app.res;

import de.elmenex.di.R;

/**
 * Public and not final, so any class may reassign it.
 */
public final class AttrIds {
    public static int attrId = 2130968872;

    // Readable names, set from the app's R (de.elmenex.di.R).
    public static int onSecondaryColor = R.attr.onSecondaryColor;
}
