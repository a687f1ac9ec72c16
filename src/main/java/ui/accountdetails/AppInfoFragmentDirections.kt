/*
 * Provides the navigation action from the app info screen to beta troubleshooting, which carries
 * no arguments.
 */
package ui.accountdetails

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R

abstract class AppInfoFragmentDirections {
    companion object {
        /**
         * Returns a new action on each call; navigating with it follows the graph's action id.
         */
        fun toBetaTroubleshootingFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_appInfo_to_betaTroubleshootingFragment)
    }
}
