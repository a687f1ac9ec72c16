/*
 * Reads night-mode state from the resources' configuration and picks icon and line color sets from
 * it.
 */
package ui

import android.content.res.Configuration
import android.content.res.Resources

import androidx.annotation.ColorRes

import com.garmin.android.apps.explore.R
import com.garmin.explore.assets.LineColor

/**
 * In dark mode this is a one-entry set holding the black icon color resource. Otherwise it is a
 * one-entry set holding the white one.
 */
@get:ColorRes
val Resources.iconColors: Set<Int>
    get() = if (isDarkMode) {
        setOf(R.color.activity_icon_color_black)
    } else {
        setOf(R.color.activity_icon_color_white)
    }

val Resources.lineColors: Set<LineColor>
    get() = if (isDarkMode) {
        setOf(LineColor.BLACK, LineColor.DARK_BLUE)
    } else {
        setOf(LineColor.WHITE)
    }

/**
 * Masks uiMode down to its night bits. Undefined, no and any unexpected value all count as light,
 * so only UI_MODE_NIGHT_YES yields true.
 */
val Resources.isDarkMode: Boolean
    get() = when (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
        Configuration.UI_MODE_NIGHT_UNDEFINED,
        Configuration.UI_MODE_NIGHT_NO,
        -> false
        Configuration.UI_MODE_NIGHT_YES -> true
        else -> false
    }
