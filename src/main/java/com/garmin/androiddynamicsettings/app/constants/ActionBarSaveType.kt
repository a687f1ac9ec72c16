package com.garmin.androiddynamicsettings.app.constants

/**
 * How a settings page saves: on leaving it (Back) or through its cancel and confirm actions.
 * value is the string a page definition names it by.
 */
enum class ActionBarSaveType(val value: String) {
    Back("Back"),
    CancelConfirm("CancelConfirm")
}
