/*
 * Supplies the two navigation actions out of app settings: one to the permissions screen carrying
 * the shouldDisplayAllPermissions flag, and one to the notifications screen with no arguments.
 */
package ui.accountdetails

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.garmin.android.apps.explore.R

class AppSettingsDirections private constructor() {
    data class ActionAppSettingsToAppPermissionsFragment(
        val shouldDisplayAllPermissions: Boolean
    ) : NavDirections {
        override val actionId: Int = R.id.action_appSettings_to_appPermissionsFragment

        /**
         * The getter builds a new Bundle on every read.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putBoolean("shouldDisplayAllPermissions", this.shouldDisplayAllPermissions)
                return result
            }
    }

    companion object {
        fun actionToAppPermissions(shouldDisplayAllPermissions: Boolean): NavDirections =
            ActionAppSettingsToAppPermissionsFragment(shouldDisplayAllPermissions)

        /**
         * ActionOnlyNavDirections carries only the action ID and an empty arguments Bundle.
         */
        fun actionToAppNotifications(): NavDirections =
            ActionOnlyNavDirections(R.id.action_appSettings_to_appNotificationsFragment)
    }
}
