package com.garmin.welnonix.app.baseviews.doublelabel.integerpicker

import com.garmin.realtimesettings.app.baseviews.information.LocalizedStringsBundle

/**
 * Holds one integer picker's current value, its localized formatted value, title and unit text,
 * and its minimum, maximum and granularity bounds.
 */
data class IntegerPickerOptions(
    val integerValue: Int,
    val formattedValue: LocalizedStringsBundle,
    val pickerTitle: LocalizedStringsBundle,
    val measurementUnit: LocalizedStringsBundle,
    val minimum: Int,
    val maximum: Int,
    val granularity: Int
)
