package com.garmin.androiddynamicsettings.app.transforms.menu

import android.content.Context
import app.transforms.SettingsTransform

/**
 * The host's transform behind the sync menu item.
 */
abstract class MenuDeviceSyncTransform(context: Context) : SettingsTransform(context) {
    abstract fun startSync()
}
