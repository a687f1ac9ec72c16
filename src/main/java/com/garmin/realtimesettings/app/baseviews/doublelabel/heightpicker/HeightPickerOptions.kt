package com.garmin.realtimesettings.app.baseviews.doublelabel.heightpicker

/**
 * Filled by HeightPickerDataHandler.getHeightPickerOptions from the row's height picker settings;
 * heightValue is -1 and the unit empty when the row holds none.
 */
data class HeightPickerOptions(
    val heightValue: Int,
    val measurementUnit: String
)
