/*
 * Decides whether a Bluetooth LE scan should run, and which runtime permissions the bond-state
 * read and the scan need on the running Android API level. Both permission sets come from one
 * table keyed by SDK_INT. checkPermissions walks a set and gives the two location entries extra
 * treatment, each of which also needs the system location mode to be on. shouldScan first rules
 * out an already bonded device, then requires the scan permissions, and finally scans only when no
 * device was given or its type is unknown. Debug messages are written only when debugEnabled is
 * set, prefixed with the tag that shouldScan assigns.
 */
package com.garmin.device.ble.scan

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import org.slf4j.Logger

class ScannerCompat(
    private val ctx: Context,
    private val bluetoothDevice: BluetoothDevice?,
    private val logger: Logger?,
    private val debugEnabled: Boolean,
) {

    /**
     * This is null until shouldScan runs, so any earlier debug message is prefixed with "null".
     */
    private var logTag: String? = null

    companion object {
        enum class PermissionCheckAction {
            GET_BOND_STATE,
            SCAN
        }

        /**
         * first holds the permissions for reading bond state and second holds the permissions for
         * scanning. "LOCATION_COARSE_OR_FINE" is a marker that checkPermissions resolves itself;
         * it is never passed to checkSelfPermission. mapOf keeps insertion order, so
         * entries.last() is the API 31 entry.
         */
        private val permissionsByApiLevel: Map<Int, Pair<Array<String>, Array<String>>> = mapOf(
            21 to
                Pair(
                    arrayOf(Manifest.permission.BLUETOOTH),
                    arrayOf(Manifest.permission.BLUETOOTH_ADMIN),
                ),
            22 to
                Pair(
                    arrayOf(Manifest.permission.BLUETOOTH),
                    arrayOf(Manifest.permission.BLUETOOTH_ADMIN),
                ),
            23 to
                Pair(
                    arrayOf(Manifest.permission.BLUETOOTH),
                    arrayOf(Manifest.permission.BLUETOOTH_ADMIN, "LOCATION_COARSE_OR_FINE"),
                ),
            24 to
                Pair(
                    arrayOf(Manifest.permission.BLUETOOTH),
                    arrayOf(Manifest.permission.BLUETOOTH_ADMIN, "LOCATION_COARSE_OR_FINE"),
                ),
            25 to
                Pair(
                    arrayOf(Manifest.permission.BLUETOOTH),
                    arrayOf(Manifest.permission.BLUETOOTH_ADMIN, "LOCATION_COARSE_OR_FINE"),
                ),
            26 to
                Pair(
                    arrayOf(Manifest.permission.BLUETOOTH),
                    arrayOf(Manifest.permission.BLUETOOTH_ADMIN, "LOCATION_COARSE_OR_FINE"),
                ),
            27 to
                Pair(
                    arrayOf(Manifest.permission.BLUETOOTH),
                    arrayOf(Manifest.permission.BLUETOOTH_ADMIN, "LOCATION_COARSE_OR_FINE"),
                ),
            28 to
                Pair(
                    arrayOf(Manifest.permission.BLUETOOTH),
                    arrayOf(Manifest.permission.BLUETOOTH_ADMIN, "LOCATION_COARSE_OR_FINE"),
                ),
            29 to
                Pair(
                    arrayOf(Manifest.permission.BLUETOOTH),
                    arrayOf(Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION),
                ),
            30 to
                Pair(
                    arrayOf(Manifest.permission.BLUETOOTH),
                    arrayOf(Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION),
                ),
            31 to
                Pair(
                    arrayOf(Manifest.permission.BLUETOOTH_CONNECT),
                    arrayOf(Manifest.permission.BLUETOOTH_SCAN),
                ),
        )
    }

    /**
     * Any level missing from the table falls back to the API 31 entry. For example, SDK 34 yields
     * BLUETOOTH_CONNECT.
     */
    fun getBondStatePermissions(): Array<String> {
        val permissions = permissionsByApiLevel[Build.VERSION.SDK_INT]
            ?: permissionsByApiLevel.entries.last().value

        return permissions.first
    }

    /**
     * On API 29 this returns BLUETOOTH_ADMIN and ACCESS_FINE_LOCATION, and the second entry sends
     * checkPermissions through its fine-location branch.
     */
    fun getScanPermissions(): Array<String> {
        val permissions = permissionsByApiLevel[Build.VERSION.SDK_INT]
            ?: permissionsByApiLevel.entries.last().value

        return permissions.second
    }

    /**
     * all stops at the first false, so entries after a failing permission are neither checked nor
     * logged.
     */
    private fun checkPermissions(action: PermissionCheckAction, permissions: Array<String>): Boolean {
        return permissions.all { permission ->
            if (permission == "LOCATION_COARSE_OR_FINE") {
                // Either location permission is enough here, but location mode must also be on;
                // hasLocationAccess logs its own reason on failure.
                hasLocationAccess()
            } else if (permission == Manifest.permission.ACCESS_FINE_LOCATION) {
                if (!isFineLocationGranted()) {
                    logDebugMessage("not granted [$permission] to perform $action")
                    // The labelled return fails only this element, whereas the plain return below
                    // leaves checkPermissions entirely.
                    return@all false
                }
                // Fine location decides the whole check on its own
                return isLocationModeOn()
            } else {
                (ContextCompat.checkSelfPermission(
                    ctx,
                    permission,
                ) == PackageManager.PERMISSION_GRANTED).also {
                    if (!it) {
                        logDebugMessage("not granted [$permission] to perform $action")
                    }
                }
            }
        }
    }

    fun isCoarseLocationGranted(): Boolean {
        return ContextCompat.checkSelfPermission(
            ctx,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun hasAnyLocationPermission(): Boolean {
        return isFineLocationGranted() || isCoarseLocationGranted()
    }

    /**
     * The permission check comes first, so location mode is read only once some location
     * permission is held.
     */
    fun hasLocationAccess(): Boolean {
        if (!hasAnyLocationPermission()) {
            logDebugMessage("not granted, at least one of [${Manifest.permission.ACCESS_COARSE_LOCATION}], [${Manifest.permission.ACCESS_FINE_LOCATION}]")
            return false
        }
        return isLocationModeOn()
    }

    fun isFineLocationGranted(): Boolean {
        return ContextCompat.checkSelfPermission(
            ctx,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun isLocationModeOn(): Boolean {
        val isOn = try {
            // A LOCATION_MODE of 0 means location is off; any other mode counts as on.
            Settings.Secure.getInt(ctx.contentResolver, Settings.Secure.LOCATION_MODE) != 0
        } catch (e: Settings.SettingNotFoundException) {
            // logger.error returns Unit, not null, so the stack trace is printed only when there
            // is no logger. A missing setting is then treated as location off.
            logger?.error("isLocationModeOn", e) ?: e.printStackTrace()

            false
        }

        if (!isOn) {
            logDebugMessage("location not enabled")
        }

        return isOn
    }

    fun logDebugMessage(message: String) {
        if (!debugEnabled) return

        // Debug messages are written at warn level, and nothing is written when logger is null.
        logger?.warn("$logTag: Android API ${Build.VERSION.SDK_INT}, $message")
    }

    fun checkPermissionFor(action: PermissionCheckAction): Boolean {
        return when (action) {
            PermissionCheckAction.GET_BOND_STATE -> checkPermissions(
                action,
                getBondStatePermissions(),
            )

            PermissionCheckAction.SCAN -> checkPermissions(action, getScanPermissions())
        }
    }

    /**
     * The lint check is suppressed because bondState is read only after the GET_BOND_STATE
     * permission check has passed.
     */
    @SuppressLint("MissingPermission")
    fun shouldScan(): Boolean {
        logTag = "shouldScan"

        bluetoothDevice?.let {
            // Without bond-state permission the bond state is never read, and the method carries
            // on as if the device were not bonded.
            if (checkPermissionFor(PermissionCheckAction.GET_BOND_STATE)) {
                val isBonded = BluetoothDevice.BOND_BONDED == it.bondState
                if (isBonded) return false
            }
        }

        if (!checkPermissionFor(PermissionCheckAction.SCAN)) {
            return false
        }

        // For example, a device of type DEVICE_TYPE_LE returns false here, while
        // DEVICE_TYPE_UNKNOWN or no device at all returns true.
        return bluetoothDevice == null || bluetoothDevice.type == BluetoothDevice.DEVICE_TYPE_UNKNOWN
    }
}
