/*
 * Carries the success screen's single navigation argument, the feedback sentiment, which is read
 * from a Bundle under the key isFeedbackPositive and compared by value.
 */
package ui.feedback

import android.os.Bundle
import androidx.navigation.NavArgs

class FeedbackSuccessFragmentArgs(
    val isFeedbackPositive: Boolean
) : NavArgs {

    companion object {
        /**
         * @param bundle Bundle containing navigation arguments
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): FeedbackSuccessFragmentArgs {
            bundle.classLoader = FeedbackSuccessFragmentArgs::class.java.classLoader
            val __isFeedbackPositive :Boolean
            // A missing key falls back to true, so an absent argument is shown as positive
            // feedback.
            if (bundle.containsKey("isFeedbackPositive")) {
                __isFeedbackPositive = bundle.getBoolean("isFeedbackPositive")
            } else {
                __isFeedbackPositive = true
            }
            return FeedbackSuccessFragmentArgs(__isFeedbackPositive)
        }
    }

    /**
     * Two instances are equal exactly when their flags match, which agrees with hashCode hashing
     * only that flag.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FeedbackSuccessFragmentArgs) return false

        if (isFeedbackPositive != other.isFeedbackPositive) return false

        return true
    }

    override fun hashCode(): Int {
        return isFeedbackPositive.hashCode()
    }

    override fun toString(): String {
        return "FeedbackSuccessFragmentArgs(isFeedbackPositive=$isFeedbackPositive)"
    }
}
