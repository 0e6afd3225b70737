/*
 * Declares the injection entry point that fills the debug-menu fragment's injected members.
 */
package app.geofence.navigation;

import de.elmenex.messeapp.core.presentation.debug.localnotification.LocalNotificationDebugMenuViewPagerFragment;

public interface DebugMenuFragmentComponent {
  void inject(LocalNotificationDebugMenuViewPagerFragment fragment);
}
