package com.garmin.realtimesettings.app.baseviews.doublelabel.selection

import com.garmin.realtimesettings.app.baseviews.information.LocalizedStringsBundle

/**
 * This data class houses options for a selection item.
 * index is the optional index of the current selection.
 * subtext is the localized text meant to be displayed for a single or a double label
 */
data class SelectionOptions(val index: Int?, val subtext: LocalizedStringsBundle)
