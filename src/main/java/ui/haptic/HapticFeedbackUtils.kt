package ui.haptic

/**
 * Helpers for haptic feedback types, which are plain Int codes.
 */
abstract class HapticFeedbackUtils {
    companion object {
        @JvmField
        val constants: HapticFeedbackConstants = HapticFeedbackConstants()

        /**
         * Returns the given feedback type unchanged.
         *
         * @param feedbackType The feedback type code.
         * @return The same feedback type code.
         */
        @JvmStatic
        fun toFeedbackType(feedbackType: Int): Int {
            // No mapping happens here: any Int, including unknown codes, comes back unchanged.
            return feedbackType
        }

        /**
         * Checks whether two feedback types are the same.
         *
         * @param feedbackType The feedback type to check.
         * @param otherFeedbackType The feedback type to check against.
         *
         * @return boolean Whether both feedback types are equal.
         */
        @JvmStatic
        fun matchesFeedback(feedbackType: Int, otherFeedbackType: Int): Boolean {
            return feedbackType == otherFeedbackType
        }
    }

    class HapticFeedbackConstants internal constructor() {
        /**
         * Each read calls HapticFeedbackCodes again, so nothing is cached in this class.
         */
        val clickFeedback: Int
            get() = HapticFeedbackCodes.getClickFeedback()
        val longPressFeedback: Int
            get() = HapticFeedbackCodes.getLongPressFeedback()

    }
}
