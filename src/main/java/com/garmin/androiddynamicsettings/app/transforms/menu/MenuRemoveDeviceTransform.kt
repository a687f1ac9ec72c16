package com.garmin.androiddynamicsettings.app.transforms.menu

import android.content.Context
import app.transforms.SettingsTransform

/**
 * The host's transform behind the remove-device menu item; it gets the text of the action.
 */
abstract class MenuRemoveDeviceTransform(context: Context) : SettingsTransform(context) {
    abstract fun setParameters(actionText: String)
}
