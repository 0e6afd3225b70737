package app.core;

import android.content.Context;

import de.elmenex.messeapp.core.fragments.permission.model.PermissionType;

/**
 * The permission queries of the hall plan (PermissionTracker answers them).
 */
public interface PermissionHelper {
    boolean isPermissionGranted(Context context, PermissionType permissionType);

    boolean isBluetoothEnabled(Context context);
}
