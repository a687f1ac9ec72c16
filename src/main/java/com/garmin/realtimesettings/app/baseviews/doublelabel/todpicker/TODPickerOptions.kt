package com.garmin.realtimesettings.app.baseviews.doublelabel.todpicker

import com.garmin.realtimesettings.app.baseviews.information.LocalizedStringsBundle

/**
 * Filled by TODPickerDataHandler.getTODPickerOptions: the time of day in seconds after midnight
 * (0 when the row holds none), its shown value and the picker's title.
 */
data class TODPickerOptions(
    val seconds: Long,
    val formattedValue: LocalizedStringsBundle,
    val pickerTitle: LocalizedStringsBundle
)
