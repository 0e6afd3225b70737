package app.res;

/**
 * Not final, so these values cannot serve as switch case labels.
 */
public final class TextStyleIds {
    public static int textStyleA = 2131951616;
    public static int textStyleB = 2131951618;
    public static int textStyleC = 2131951619;
    public static int textStyleD = 2131951623;
}
