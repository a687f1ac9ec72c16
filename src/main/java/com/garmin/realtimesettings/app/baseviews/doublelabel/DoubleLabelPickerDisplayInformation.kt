package com.garmin.realtimesettings.app.baseviews.doublelabel

/**
 * What a double-label row's picker dialog shows: the row's formatted value, the dialog's title and
 * the unit beside the picker (empty for pickers without one).
 */
data class DoubleLabelPickerDisplayInformation(
    val displayValue: String,
    val displayTitle: String,
    val measurementUnit: String = ""
)
