/*
 * Returns one fixed, fully qualified class name string.
 */
package quavozo;

public final class SolraRixOptionsViewModelName {
  public static String className() {
    return "de.elmenex.messeapp.core.solrarix.options.data.GMSolraRixOptionsViewModel";
  }
}
