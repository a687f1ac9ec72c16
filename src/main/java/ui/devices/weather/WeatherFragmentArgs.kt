package ui.devices.weather

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The weather details' arguments, under the keys that WeatherLocationsDirections writes: the unit
 * and, for a saved location, its uuid (null for the current position).
 */
data class WeatherFragmentArgs(
    val unitIdLong: Long,
    val locationUuid: String?
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WeatherFragmentArgs {
            require(bundle.containsKey("unitIdLong")) { "Required argument \"unitIdLong\" is missing" }
            return WeatherFragmentArgs(bundle.getLong("unitIdLong"), bundle.getString("uuidString"))
        }
    }
}
