/*
 * Returns one fixed, fully qualified view-model class name as a string.
 */
package app.ui.hilt;

public final class UserConsentViewModelName {
  public static String getClassName() {
    return "de.elmenex.messeapp.core.feature.userconsent.UserConsentViewModel";
  }
}
