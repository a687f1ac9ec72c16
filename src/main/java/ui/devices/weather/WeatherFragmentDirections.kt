/*
 * Each action pairs a navigation-graph action id with a Bundle that is built anew on every read of
 * arguments. The companion functions return the actions as NavDirections for navigation. Settings
 * passes the page type as a Serializable. DeviceLocation passes the unit id, the forecast type,
 * the marine flag and an optional location.
 */
package ui.devices.weather

import android.os.Bundle
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R
import devices.weather.LandForecastType
import devices.weather.WeatherLocationOption
import ui.settings.SettingPageType

/**
 * Navigation actions leaving the weather details: the weather settings page, and a new forecast
 * request under the keys that the request screen's arguments read.
 */
class WeatherFragmentDirections private constructor() {
    /**
     * The bundle's "type" key carries the page type of the settings screen that opens.
     */
    data class Settings(val type: SettingPageType) : NavDirections {
        override val actionId: Int = R.id.action_weatherDetails_to_settings

        override val arguments: Bundle
            get() = Bundle().apply { putSerializable("type", type) }
    }

    data class DeviceLocation(
        val unitId: Long,
        val location: WeatherLocationOption?,
        val marineEnabled: Boolean,
        val forecastType: LandForecastType
    ) : NavDirections {
        override val actionId: Int = R.id.action_weatherDetails_to_weatherRequest

        override val arguments: Bundle
            get() = Bundle().apply {
                putLong("unitIdLong", unitId)
                putSerializable("forecastType", forecastType)
                putBoolean("marineEnabled", marineEnabled)
                // A null location is still written under its key, so the reading side gets null
                // for it.
                putParcelable("location", location)
            }
    }

    companion object {
        fun settings(type: SettingPageType): NavDirections = Settings(type)

        fun deviceLocation(
            unitId: Long,
            location: WeatherLocationOption?,
            marineEnabled: Boolean,
            forecastType: LandForecastType
        ): NavDirections = DeviceLocation(unitId, location, marineEnabled, forecastType)
    }
}
