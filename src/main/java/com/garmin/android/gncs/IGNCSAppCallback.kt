package com.garmin.android.gncs

/**
 * What the app that hosts the smart notifications is told: the user chose not to be asked for
 * notification access again ("don't ask again" on the access prompt).
 */
interface IGNCSAppCallback {
    fun userBlocksNotificationAccessRequests()
}
