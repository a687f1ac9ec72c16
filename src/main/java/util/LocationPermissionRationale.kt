package util

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.garmin.android.apps.explore.R

/**
 * Shown after the user declined the location permission: explains what it is for and leads to the
 * app's settings, where it can still be granted.
 */
object LocationPermissionRationale {
    fun show(context: Context) {
        AlertDialog.Builder(context)
            .setTitle(R.string.button_title_location)
            .setMessage(R.string.app_permissions_explanation_location)
            .setPositiveButton(android.R.string.ok) { _, _ -> LocationPermissions.openAppSettings(context) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
