/*
 * Wraps one boolean SharedPreferences flag for simultaneous tracking, which reads false until it
 * is set.
 */
package util

import android.content.SharedPreferences

class SimultaneousTrackingPrefs(private val sharedPreferences: SharedPreferences) {

    fun hasLoggedSimultaneousTracking(): Boolean =
        sharedPreferences.getBoolean(KEY_HAS_LOGGED_SIMULTANEOUS_TRACKING, false)

    fun setHasLoggedSimultaneousTracking(loggedSimultaneousTracking: Boolean) =
        sharedPreferences.edit().putBoolean(KEY_HAS_LOGGED_SIMULTANEOUS_TRACKING, loggedSimultaneousTracking).apply()


    companion object {
        private const val KEY_HAS_LOGGED_SIMULTANEOUS_TRACKING = "HAS_LOGGED_SIMULTANEOUS_TRACKING"
    }

}
