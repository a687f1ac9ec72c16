package com.garmin.android.gncs

/**
 * Whether the smart notifications of one app go to the device; a row of
 * [com.garmin.android.gncs.persistence.GNCSApplicationsDatabase].
 */
data class GNCSApplicationInfo(val packageName: String, val enabled: Boolean)
