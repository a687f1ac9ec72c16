/*
 * Holds a duration split into hours, minutes and seconds fields.
 */
package com.garmin.welnonix.app.baseviews.doublelabel.timepicker

internal data class TimeData(val hours: Int, val minutes: Int, val seconds: Int)
