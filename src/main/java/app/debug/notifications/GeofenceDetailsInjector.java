/*
 * Single-method interface through which a DebugGeofenceDetailsFragment is handed over for
 * injection.
 */
package app.debug.notifications;

import de.elmenex.messeapp.core.presentation.debug.localnotification.pages.DebugGeofenceDetailsFragment;

public interface GeofenceDetailsInjector {

    void injectGeofenceDetails(DebugGeofenceDetailsFragment debugGeofenceDetailsFragment);
}
