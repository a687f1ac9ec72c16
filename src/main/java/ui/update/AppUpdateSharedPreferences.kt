/*
 * Remembers the last version code the user was notified about, reading it from SharedPreferences
 * only on first access and writing every change straight through.
 */
package ui.update

import android.content.SharedPreferences

class AppUpdateSharedPreferences(private val sharedPreferences: SharedPreferences) {
  private var loaded = false
  var lastNotifiedVersionCode: Int = 0
    get() {
      if (!loaded) {
        // A missing key reads as 0, so any positive version code counts as newer.
        field = sharedPreferences.getInt(KEY_LAST_NOTIFIED_VERSION_CODE, 0)
        loaded = true
      }
      return field
    }
    set(value) {
      field = value
      sharedPreferences.edit().putInt(KEY_LAST_NOTIFIED_VERSION_CODE, value).apply()
      loaded = true
    }

  companion object {
    private const val KEY_LAST_NOTIFIED_VERSION_CODE = "LAST_NOTIFIED_VERSION_CODE"
  }
}
