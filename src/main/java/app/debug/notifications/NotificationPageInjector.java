/*
 * Single-method interface through which a DebugGeofenceEventsFragment is handed over for
 * injection.
 */
package app.debug.notifications;

import de.elmenex.messeapp.core.presentation.debug.localnotification.pages.DebugGeofenceEventsFragment;

public interface NotificationPageInjector {

    void injectNotificationPage(DebugGeofenceEventsFragment debugGeofenceEventsFragment);
}
