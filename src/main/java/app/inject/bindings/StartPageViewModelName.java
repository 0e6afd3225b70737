/*
 * Supplies the fully qualified class name of the start page view model as a constant string.
 */
package app.inject.bindings;

public final class StartPageViewModelName {
    public static String className() {
        return "de.elmenex.messeapp.core.feature.startpage.presentation.StartPageViewModel";
    }
}
