/*
 * Carries a single required Long navigation argument; toBundle writes it under the key unitIdLong
 * and fromBundle reads the same key back, so the two must stay in step.
 */
package ui.devices.weather

import android.os.Bundle
import androidx.navigation.NavArgs

data class WeatherForecastLocationsFragmentArgs(
    val unitIdLong: Long
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("unitIdLong", this.unitIdLong)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WeatherForecastLocationsFragmentArgs {
            bundle.setClassLoader(WeatherForecastLocationsFragmentArgs::class.java.classLoader)
            val __unitIdLong : Long
            // The containsKey check is needed because getLong returns 0 for an absent key, which
            // would pass as a real id.
            if (bundle.containsKey("unitIdLong")) {
                __unitIdLong = bundle.getLong("unitIdLong")
            } else {
                throw IllegalArgumentException("Required argument \"unitIdLong\" is missing and does not have an android:defaultValue")
            }
            return WeatherForecastLocationsFragmentArgs(__unitIdLong)
        }
    }
}
