package com.garmin.realtimesettings.app.transforms.base

import android.content.Context
import com.garmin.welnonix.app.transforms.base.ViewAccessoryStateTransform

/**
 * Abstract class created for Alert Volume Settings, which play and select the alert sound of the device.
 */
abstract class AlertVolumeTransform(context: Context) : ViewAccessoryStateTransform(context) {
    /**
     * Subclasses play the currently selected alert sound.
     */
    abstract fun playAlertAudio()
    /**
     * Subclasses store the given string as the alert sound to use.
     */
    abstract fun setAlertDialect(alertAudio: String)
}
