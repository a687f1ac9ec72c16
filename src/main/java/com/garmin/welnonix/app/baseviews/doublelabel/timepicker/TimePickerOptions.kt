/*
 * Carries a time picker's current seconds, display strings, and allowed range with its step, with
 * all times counted in seconds.
 */
package com.garmin.welnonix.app.baseviews.doublelabel.timepicker

import com.garmin.realtimesettings.app.baseviews.information.LocalizedStringsBundle

data class TimePickerOptions(
    val seconds: Long,
    val formattedValue: LocalizedStringsBundle,
    val pickerTitle: LocalizedStringsBundle,
    val minimum: Long,
    val maximum: Long,
    val granularity: Long
)
