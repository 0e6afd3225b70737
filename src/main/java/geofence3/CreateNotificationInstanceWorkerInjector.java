/*
 * Stores the given DeviceRegistrar in the createNotificationInstance field of a
 * CreateNotificationInstanceWorker; the worker holds it only after this call.
 */
package geofence3;

import app.notifications3.DeviceRegistrar;

import de.elmenex.messeapp.core.solrarix.geofencing.data.network.CreateNotificationInstanceWorker;

public final class CreateNotificationInstanceWorkerInjector {
    public static void inject(CreateNotificationInstanceWorker createNotificationInstanceWorker, DeviceRegistrar deviceRegistrar) {
        createNotificationInstanceWorker.createNotificationInstance = deviceRegistrar;
    }
}
