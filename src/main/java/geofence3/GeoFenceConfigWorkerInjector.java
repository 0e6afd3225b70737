/*
 * Stores the given UpdateNotificationTemplates in the field of the same name on a
 * GeoFenceConfigWorker; the worker holds it only after this call.
 */
package geofence3;

import app.notifications2.UpdateNotificationTemplates;

import de.elmenex.messeapp.core.solrarix.geofencing.data.network.GeoFenceConfigWorker;

public final class GeoFenceConfigWorkerInjector {
    public static void inject(GeoFenceConfigWorker geoFenceConfigWorker, UpdateNotificationTemplates updateNotificationTemplates) {
        geoFenceConfigWorker.updateNotificationTemplates = updateNotificationTemplates;
    }
}
