/*
 * Plays haptic feedback on a View by mapping the app's feedback codes to Android platform
 * constants.
 */
package ui.haptic

import android.view.HapticFeedbackConstants
import android.view.View

internal class ViewHapticPerformer(
    private val view: View
) : HapticFeedbackPerformer {

    override fun performFeedback(feedbackType: Int) {
        val halper = HapticFeedbackUtils.constants
        // Click is checked first, so a code equal to both wins here; any code matching neither
        // produces no feedback.
        if (HapticFeedbackUtils.matchesFeedback(
                feedbackType,
                halper.clickFeedback
            )
        ) {
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        } else if (HapticFeedbackUtils.matchesFeedback(
                feedbackType,
                halper.longPressFeedback
            )
        ) {
            view.performHapticFeedback(HapticFeedbackConstants.TEXT_HANDLE_MOVE)
        }
    }
}
