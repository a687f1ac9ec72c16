/*
 * Holds a height number together with its measurement unit text.
 */
package com.garmin.realtimesettings.app.baseviews.doublelabel.heightpicker

data class HeightValue(val heightValue: Int, val measurementUnit: String)
