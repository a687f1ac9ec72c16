package com.garmin.realtimesettings.app.baseviews.doublelabel.floatpicker

import com.garmin.realtimesettings.app.baseviews.information.LocalizedStringsBundle

/**
 * Combines the row's current value and labels with the view's limits. floatValue is -1.0 when the
 * row supplied none.
 */
data class FloatPickerOptions(
    val floatValue: Double,
    val formattedValue: LocalizedStringsBundle, // Localized string bundle for the formatted value
    val pickerTitle: LocalizedStringsBundle, // Localized string bundle for the float picker's title
    val measurementUnit: LocalizedStringsBundle, // Localized string bundle for the float picker's measurement unit
    val minimum: Double,
    val maximum: Double,
    val precision: Int,
    val granularity: Double,
)
