package app.res;

/**
 * Data binding variable ids (the BR numbers): 0 stands for all properties.
 */
public final class BindingIds {

    // Readable names, set from the app's R (de.elmenex.di.R).
    public static int all = 0;
    public static int icon = 1;
    public static int subtitle = 2;
}
