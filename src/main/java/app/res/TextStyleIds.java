package app.res;

import de.elmenex.di.R;

/**
 * Not final, so these values cannot serve as switch case labels.
 */
public final class TextStyleIds {
    public static int textStyleA = 2131951616;
    public static int textStyleB = 2131951618;
    public static int textStyleC = 2131951619;
    public static int textStyleD = 2131951623;

    // Readable names, set from the app's R (de.elmenex.di.R).
    public static int loadingAnimation = R.raw.loading_animation;
}
