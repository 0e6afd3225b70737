/*
 * Theme and style resource ids held as mutable static ints: three literal values, then three
 * looked up from R.style at class init.
 */
package app.res;

import de.elmenex.di.R;

public final class ThemeIds {
    public static int themeA = 2132082704;
    public static int themeB = 2132083004;
    public static int themeC = 2132083008;

    // Readable names, set from the app's R (de.elmenex.di.R).
    public static int labelStyle = R.style.labelStyle;
    public static int pickerDialogTheme = R.style.pickerDialogTheme;
    public static int web_content_text = R.style.web_content_text;
}
