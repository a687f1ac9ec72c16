/*
 * Builds the navigation action from the give-feedback screen to the success screen, packing the
 * chosen sentiment into a Bundle.
 */
package ui.feedback

import android.os.Bundle
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R

class GiveFeedbackFragmentDirections private constructor() {

    data class ActionGiveFeedbackFragmentToFeedbackSuccessFragment(
        val isFeedbackPositive: Boolean
    ) : NavDirections {
        override val actionId: Int = R.id.action_giveFeedbackFragment_to_feedbackSuccessFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // This key must match the one FeedbackSuccessFragmentArgs.fromBundle reads, or the
                // success screen falls back to positive.
                result.putBoolean("isFeedbackPositive", this.isFeedbackPositive)
                return result
            }
    }

    companion object {
        fun actionToFeedbackSuccess(isFeedbackPositive: Boolean): NavDirections =
            ActionGiveFeedbackFragmentToFeedbackSuccessFragment(isFeedbackPositive)
    }
}
