/*
 * Builds the navigation action from the account screen to the app info screen, packing the
 * optional customer ID into its arguments.
 */
package ui.accountdetails

import android.os.Bundle

import androidx.navigation.NavDirections

import com.garmin.android.apps.explore.R

class AccountDetailsDirections private constructor() {
    data class ActionAccountToAppInfo(
        val customerId: String?
    ) : NavDirections {
        override val actionId: Int = R.id.action_account_to_appInfo

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // A null customerId is still stored under this key, since putString accepts null.
                result.putString("customerId", this.customerId)
                return result
            }
    }

    companion object {
        fun actionToAppInfo(customerId: String?): NavDirections =
            ActionAccountToAppInfo(customerId)
    }
}
