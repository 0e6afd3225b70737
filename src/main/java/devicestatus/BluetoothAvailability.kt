/*
 * Looks up the device's Bluetooth adapter once, at construction, and exposes it. The adapter is
 * null when the device lacks the Bluetooth feature, when the Bluetooth service is unavailable, or
 * when access throws SecurityException.
 */
package devicestatus

import dagger.hilt.android.qualifiers.ApplicationContext
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import javax.inject.Inject

class BluetoothAvailability @Inject constructor(
    @ApplicationContext private val context: Context
) {

    /**
     * Must stay declared before bluetoothAdapter, whose initializer reads it during construction.
     */
    private val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
    private val bluetoothAdapter: BluetoothAdapter? = if (hasBluetoothFeature()) {
        try {
            logAdapterState()
            bluetoothManager?.adapter
        } catch (e: SecurityException) {
            Log.w("Bluetooth", "Unable to receive bluetooth adapter. Is the bluetooth permission set in the manifest?", e)
            null
        }
    } else null

    private fun logAdapterState() {
        bluetoothManager
            ?.adapter
            ?.isEnabled
    }

    private fun hasBluetoothFeature(): Boolean {
        return context
            .packageManager
            .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)
    }

    /**
     * Callers must handle null, and the value never changes after construction.
     */
    fun getBluetoothAdapter() = bluetoothAdapter
}
