package ui.haptic

/**
 * The codes of the haptic feedback kinds. They must differ, since [ViewHapticPerformer] tells them
 * apart by value.
 */
object HapticFeedbackCodes {
    private const val CLICK = 0
    private const val LONG_PRESS = 9

    fun getClickFeedback(): Int = CLICK

    fun getLongPressFeedback(): Int = LONG_PRESS
}
