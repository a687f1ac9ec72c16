package com.garmin.realtimesettings.app.baseviews.util

import android.content.Context

/**
 * Sizes of the settings rows' icons under the system font scale: at a larger scale an icon grows
 * with the text, up to the given factor of its standard size.
 */
object RTSAccessibilityUtils {

    fun isFontScaleLarger(context: Context): Boolean = context.resources.configuration.fontScale > 1f

    /** [sizePixels] scaled by the font scale, at most [maxScaleFactor] times [sizePixels]. */
    fun getViewSizeLimitPixels(context: Context, sizePixels: Int, maxScaleFactor: Float): Float =
        sizePixels * minOf(context.resources.configuration.fontScale, maxScaleFactor)
}
