/*
 * Hands out line color indices in rotation, keeping the next index in SharedPreferences under
 * "color_index" so successive calls step through every LineColor, even across app restarts.
 */
package app.prefs

import android.content.SharedPreferences
import com.garmin.explore.assets.LineColor
import com.garmin.explore.sync.library.device.DeviceSyncVersionProvider

class ColorIndexStore(val sharedPreferences: SharedPreferences) : DeviceSyncVersionProvider {
    companion object {
        val DEFAULT_COLOR_INDEX = LineColor.defaultColor().index
        val COLOR_COUNT: Int = LineColor.values().size
    }

    // Returns the stored index and advances it, wrapping back to 0 after the last color.
    override fun getVersion(): Int {
        val colorIndex = sharedPreferences.getInt("color_index", DEFAULT_COLOR_INDEX)
        with(sharedPreferences.edit()) {
            // With five colors, a stored 4 is returned and 0 is saved; apply updates the in-memory
            // value at once, so the next call sees it.
            putInt("color_index", if (colorIndex < COLOR_COUNT - 1) colorIndex + 1 else 0)
            apply()
        }
        return colorIndex
    }
}
