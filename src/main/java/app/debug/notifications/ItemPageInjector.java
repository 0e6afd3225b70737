/*
 * Single-method interface through which a DebugGeofenceListFragment is handed over for injection.
 */
package app.debug.notifications;

import de.elmenex.messeapp.core.presentation.debug.localnotification.pages.DebugGeofenceListFragment;

public interface ItemPageInjector {

    void injectItemPage(DebugGeofenceListFragment debugGeofenceListFragment);
}
