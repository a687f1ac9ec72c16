/*
 * Stores one boolean in SharedPreferences recording whether multiple devices were paired. It reads
 * false until set.
 */
package util

import android.content.SharedPreferences

class MultiDevicePrefs(private val sharedPreferences: SharedPreferences) {
    fun hasPairedMultipleDevices() =
        sharedPreferences.getBoolean(HAS_PAIRED_MULTIPLE_DEVICES, false)

    fun setHasPairedMultipleDevices(hasPaired: Boolean) {
        // apply() writes to disk asynchronously, but later reads see the new value at once.
        sharedPreferences.edit().putBoolean(HAS_PAIRED_MULTIPLE_DEVICES, hasPaired).apply()
    }

    companion object {
        private const val HAS_PAIRED_MULTIPLE_DEVICES = "HAS_PAIRED_MULTIPLE_DEVICES"
    }
}
