package app.res;

/**
 * Fields are reassignable, so a copy taken earlier may differ from the current value.
 */
public final class ThemeIds {
    public static int themeA = 2132082704;
    public static int themeB = 2132083004;
    public static int themeC = 2132083008;
}
