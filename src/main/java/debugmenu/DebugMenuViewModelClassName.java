package debugmenu;

/** Holds the fully qualified class name of {@link de.elmenex.messeapp.core.presentation.debug.general.DebugMenuViewModel}. */
public final class DebugMenuViewModelClassName {
  /**
   * A plain string that the compiler does not check. It must be changed along with any rename of
   * the view model class.
   */
  public static String getViewModelClassName() {
    return "de.elmenex.messeapp.core.presentation.debug.general.DebugMenuViewModel";
  }
}
