/*
 * Base for device-screen transforms: subclasses must report whether connection capacity is
 * reached, and may override getDisplayBuilder, which defaults to null.
 */
package com.garmin.realtimesettings.app.transforms.base

import android.content.Context
import com.garmin.welnonix.app.transforms.base.TransformCustomDataObject

/**
 * Abstract class created for Device Setting Screen.
 */
abstract class DeviceTransform(context: Context) : Transform(context) {
    abstract fun isMaxConnectionCapacityReached(): Boolean

    open fun getDisplayBuilder(): TransformCustomDataObject? = null
}
