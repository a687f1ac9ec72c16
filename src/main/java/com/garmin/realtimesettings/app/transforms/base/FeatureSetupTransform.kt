package com.garmin.realtimesettings.app.transforms.base

import android.content.Context

/**
 * Base class created for Feature Setup Settings Screen.
 */
open class FeatureSetupTransform(context: Context) : Transform(context) {
    /**
     * By default the setting stays visible with no badge.
     */
    open suspend fun shouldHideSetting(): Boolean = false
    open suspend fun getBadgeCount(): Int = 0
}
