package ui.compose.saved.activities

import androidx.annotation.ColorInt

/**
 * A sealed class representing possible states of activity type selection.
 * This class is used to differentiate between having a selected activity type and not having one.
 *
 * Subclasses:
 * - [NoActivityType]: Represents the state where no activity type is selected.
 * - [ConcreteActivityType]: Represents a specific activity type with various properties.
 *
 */
sealed class ActivityTypeSelection {

    /**
     * No activity selection
     */
    object NoActivityType : ActivityTypeSelection()

    /**
     * Concrete activity selection
     * @property [name] activity name
     * @property [iconId] id of icon resource to be rendered
     * @property [outlined] as [OutlinedIcon] or [SolidIcon](null)
     * @property [iconTint] icon color
     */
    data class ConcreteActivityType(
        val name: String,
        val iconId: Int,
        val outlined: Boolean,
        @ColorInt val iconTint: Int?
    ) :
        ActivityTypeSelection()
}
