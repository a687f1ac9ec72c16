/*
 * Checks runtime permissions for Bluetooth connect and location, maps location grants to a
 * LocationPermissionStatus, and opens this app's system settings page. Version checks gate
 * permissions that exist only on newer APIs: Bluetooth connect from API 31 and background location
 * from API 29. On older APIs these count as granted.
 */
package util

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import ui.accountdetails.LocationPermissionStatus

object LocationPermissions {

	fun isApi28OrHigher() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
	fun isApi29OrHigher() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
	fun isApi31OrHigher() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

	fun hasBluetoothConnectPermission(context: Context) =
		if (isApi31OrHigher()) {
			hasPermission(context, Manifest.permission.BLUETOOTH_CONNECT)
		} else {
			true
		}

	/**
	 * Always the opposite of hasBluetoothConnectPermission: false below API 31, otherwise true
	 * when the permission is not granted.
	 */
	fun needsBluetoothConnectPermission(context: Context) = isApi31OrHigher() && !hasPermission(context, Manifest.permission.BLUETOOTH_CONNECT)

	fun getLocationPermissionStatus(context: Context): LocationPermissionStatus {
		val hasCoarse = hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
		val hasFine = hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)

		// Either a coarse or a fine location grant is enough to count as allowed.
		return if (!hasCoarse && !hasFine) {
			LocationPermissionStatus.NOT_ALLOWED
		} else {
			// From API 29, the background permission separates foreground-only access from
			// all-time access. Earlier, any location grant applies at all times.
			if (isApi29OrHigher()) {
				val hasBackgroundLocation = hasPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
				if (hasBackgroundLocation) {
					return LocationPermissionStatus.ALLOWED_ALL_TIME
				} else {
					return LocationPermissionStatus.ALLOWED_WHILE_USING
				}
			} else {
				LocationPermissionStatus.ALLOWED_ALL_TIME
			}
		}
	}

	fun shouldRequestBackgroundLocation(context: Context, isBackgroundWarningDismissed: Boolean): Boolean {
		val locationPermissionStatus = getLocationPermissionStatus(context)
		// True only while the warning has not been dismissed and access is not all-time. For
		// example, ALLOWED_WHILE_USING with the warning not dismissed returns true.
		return !isBackgroundWarningDismissed && (locationPermissionStatus != LocationPermissionStatus.ALLOWED_ALL_TIME)
	}

	fun isPermissionGranted(grantResult: Int) = grantResult == PERMISSION_GRANTED

	fun hasPermission(context: Context, permissionManifestString: String): Boolean {
		return isPermissionGranted(ContextCompat.checkSelfPermission(context, permissionManifestString))
	}

	fun openAppSettings(context: Context) {
		val intent = Intent()
		intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
		// The package URI makes the settings screen open this app's own details page.
		val uri = Uri.fromParts("package", context.packageName, null)
		intent.data = uri
		context.startActivity(intent)
	}
}
