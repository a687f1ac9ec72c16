/*
 * UI options whose defaults are a zero resource ID, no typefaces and portrait orientation. Only
 * loadingViewResourceId is a var, so it can change after construction.
 */
package com.garmin.welnonix.app.initialization.options

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.graphics.Typeface

data class SettingsUIConfiguration(
    var loadingViewResourceId: Int = 0,
    val regularTypeface: Typeface? = null,
    val semiBoldTypeface: Typeface? = null,
    val requestedOrientation: Int = SCREEN_ORIENTATION_PORTRAIT
)
