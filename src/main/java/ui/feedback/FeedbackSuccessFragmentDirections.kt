/*
 * Offers the success screen's one navigation action, to the app info screen, carrying no
 * arguments.
 */
package ui.feedback

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R

class FeedbackSuccessFragmentDirections private constructor() {
  companion object {
        fun actionToAppInfo(): NavDirections = ActionOnlyNavDirections(R.id.action_feedbackSuccessFragment_to_appInfo)
     }
}
