package com.garmin.android.lib.legal.privacyconsent

import android.content.SharedPreferences
import android.text.TextUtils

/**
 * Repository for storing the location cache.
 */
class UserLocationCache(
    private val sharedPrefsFactory: (String) -> SharedPreferences
) {
    companion object {
        private const val USER_LOCATION_PREFS_NAME = "prefs_user_location"
        private const val KEY_LOCATION = "KEY_LOCATION"
        private const val KEY_TIMESTAMP = "KEY_TIMESTAMP"
    }

    /**
     * Lazy, so the factory runs on first use, not at construction.
     */
    private val userPrefs: SharedPreferences by lazy {
        sharedPrefsFactory.invoke(USER_LOCATION_PREFS_NAME)
    }

    /**
     * Clears the entire cache.
     */
    fun clear() {
        userPrefs.edit().clear().apply()
    }

    /**
     * Gets the last known location or null if not set yet.
     */
    fun getLastLocation(): CachedLocation? {
        val location = userPrefs.getString(KEY_LOCATION, null)
        val timestamp = userPrefs.getLong(KEY_TIMESTAMP, 0)
        // An empty location or a zero timestamp both mean unset, so an empty string stored reads
        // back as null.
        if (TextUtils.isEmpty(location) || timestamp == 0L) {
            return null
        }

        return CachedLocation(location!!, timestamp)
    }

    /**
     * Sets a new location and a timestamp of now.
     */
    fun setNewLocation(newLocation: String) {
        // Both keys go in one edit so the location and its timestamp are written together. apply()
        // writes asynchronously.
        userPrefs.edit()
            .putString(KEY_LOCATION, newLocation)
            .putLong(KEY_TIMESTAMP, System.currentTimeMillis())
            .apply()
    }
}
