package com.garmin.welnonix.app.baseviews.doublelabel.datepicker

/**
 * A calendar date of a date-picker row as the device sends and takes it: month (1-12), day and
 * year, in that order.
 */
data class Date(val month: Int, val day: Int, val year: Int)
