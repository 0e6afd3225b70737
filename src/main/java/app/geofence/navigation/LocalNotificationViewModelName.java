/*
 * Supplies the fully qualified class name of the debug menu's view model.
 */
package app.geofence.navigation;

public final class LocalNotificationViewModelName {
  public static String getClassName() {
    return "de.elmenex.messeapp.core.presentation.debug.localnotification.LocalNotificationDebugMenuViewModel";
  }
}
