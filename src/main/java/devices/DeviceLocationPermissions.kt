/*
 * Answers the SyncCapabilities checks from permission state: ready means Bluetooth connect
 * permission is granted, enabled means location is allowed all the time, and available depends
 * only on the API level check.
 */
package devices

import android.content.Context
import app.smart.SyncCapabilities
import ui.accountdetails.LocationPermissionStatus
import util.LocationPermissions

/**
 * Exposes the app's Bluetooth and location permission state.
 */
class DeviceLocationPermissions(private val context: Context) : SyncCapabilities {
    override fun isReady(): Boolean =
        LocationPermissions.hasBluetoothConnectPermission(context)

    /**
     * Any LocationPermissionStatus other than ALLOWED_ALL_TIME gives false.
     */
    override fun isEnabled(): Boolean {
        return LocationPermissions.getLocationPermissionStatus(context)
            .let { it == LocationPermissionStatus.ALLOWED_ALL_TIME }
    }

    override fun isAvailable(): Boolean {
        return LocationPermissions.isApi31OrHigher()
    }
}
