/*
 * Holds one notification action: id, title, whether it needs typed input, its kind, and whether it
 * dismisses.
 */
package com.garmin.android.gncs.persistence

data class GNCSNotificationAction @JvmOverloads constructor(
    val id: Int,
    val title: String,
    @JvmField val requiresInput: Boolean,
    var actionType: ActionType = ActionType.NEUTRAL,
    var dismissAction: Boolean = false
) {
    enum class ActionType {
        NEUTRAL, POSITIVE, NEGATIVE
    }
}
