/*
 * Holds the app's colour resource ids in public static int fields, each set from its R.color entry
 * when the class is first loaded. The fields are not final, so any code can store a different id,
 * and later readers see the last value stored.
 */
package app.res;

import de.elmenex.di.R;

/**
 * Colour resource ids, set from the app's R.
 */
public final class ColorIds {

    // Readable names, set from the app's R (de.elmenex.di.R).
    public static int accent = R.color.accent;
    /**
     * Each field holds a resource id, not a colour value. It has to be resolved through a Context
     * or Resources to get a colour int.
     */
    public static int actionBarDefault = R.color.actionBarDefault;
    public static int actionButtonBackground = R.color.actionButtonBackground;
    public static int actionButtonText = R.color.actionButtonText;
    public static int app_color = R.color.app_color;
    public static int background_blue = R.color.background_blue;
    public static int background_blue_normal = R.color.background_blue_normal;
    public static int badgeIconColor = R.color.badgeIconColor;
    public static int bubble_color_fill = R.color.bubble_color_fill;
    public static int buttonBackground = R.color.buttonBackground;
    public static int color_b0 = R.color.color_b0;
    public static int defaultTextColor = R.color.defaultTextColor;
    public static int exhibitorBadgeColor = R.color.exhibitorBadgeColor;
    public static int foreground_blue = R.color.foreground_blue;
    public static int foreground_blue_pressed = R.color.foreground_blue_pressed;
    public static int gradientColor = R.color.gradientColor;
    public static int iconTint = R.color.iconTint;
    public static int k_primary_color = R.color.k_primary_color;
    public static int linkColor = R.color.linkColor;
    public static int listBackground = R.color.listBackground;
    public static int loadingAnimationColor = R.color.loadingAnimationColor;
    public static int primary = R.color.primary;
    public static int snackbarActionColor = R.color.snackbarActionColor;
    public static int textOnAccent = R.color.textOnAccent;
    public static int textPrimary = R.color.textPrimary;
    public static int ticketCard = R.color.ticketCard;
    public static int ticketExpired = R.color.ticketExpired;
    public static int ticketLabelDefault = R.color.ticketLabelDefault;
    public static int ticketStatusDefault = R.color.ticketStatusDefault;
    public static int ticketVoucherOnly = R.color.ticketVoucherOnly;
    /**
     * The names match their R.color entries one to one, so a colour added to the resources needs a
     * field here before this class can offer it.
     */
    public static int ticketWithShop = R.color.ticketWithShop;
}
