/*
 * Holds a row's alert dialect string, which may be null.
 */
package com.garmin.realtimesettings.app.baseviews.custom.alert

data class AlertVolumeOptions (
    val alertDialect: String?
)
