package ui.haptic

/**
 * Plays a haptic feedback given by its code (see [HapticFeedbackUtils.constants]).
 */
interface HapticFeedbackPerformer {
    fun performFeedback(feedbackType: Int)
}
