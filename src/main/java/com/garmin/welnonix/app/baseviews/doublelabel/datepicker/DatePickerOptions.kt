/*
 * Holds a row's date picker values: its display text and optional selected, earliest and latest
 * dates.
 */
package com.garmin.welnonix.app.baseviews.doublelabel.datepicker

import com.garmin.realtimesettings.app.baseviews.information.LocalizedStringsBundle

data class DatePickerOptions(
    val formattedValue: LocalizedStringsBundle,
    val selectedDate: Date? = null,
    val minimumDate: Date? = null,
    val maximumDate: Date? = null
)
