/*
 * Translates weather data into Android resource ids: condition icons to background drawables,
 * label strings and icon drawables, precipitation types to labels and icons, and wind speed to a
 * Beaufort force and a marine wind drawable. The functions are independent lookups except
 * getMarineWindIconRes, which calls beaufortScale. A null input gives a blank background from
 * getWeatherBackgroundRes, or 0 from getConditionIconRes and getMarineWindIconRes; the label
 * functions accept only non-null values.
 */
package ui.devices.weather

import com.garmin.android.apps.explore.R
import com.garmin.explore.devicedefs.smart.Weather
import rf.Speed

fun getWeatherBackgroundRes(icon: Weather.Icon?): Int {
    // Several conditions share one background; for example, RAIN, SLEET and THUNDERSTORM all map
    // to the same drawable.
    return when (icon) {
        Weather.Icon.CLEAR_DAY -> R.drawable.bg_weather_clear_day
        Weather.Icon.CLEAR_NIGHT -> R.drawable.bg_weather_clear_night
        Weather.Icon.CLOUDY -> R.drawable.bg_weather_cloudy_day
        Weather.Icon.PARTLY_CLOUDY_DAY -> R.drawable.bg_weather_partly_cloudy_day
        Weather.Icon.PARTLY_CLOUDY_NIGHT -> R.drawable.bg_weather_partly_cloudy_night
        Weather.Icon.FOG -> R.drawable.bg_weather_fog_day
        Weather.Icon.RAIN, Weather.Icon.SLEET, Weather.Icon.THUNDERSTORM -> R.drawable.bg_weather_rain_sleet_thunderstorm_day
        Weather.Icon.SNOW, Weather.Icon.HAIL -> R.drawable.bg_weather_snow_hail_day
        Weather.Icon.WINDY, Weather.Icon.TORNADO -> R.drawable.bg_weather_windy_day
        null -> R.drawable.bg_weather_blank
    }
}

// Beaufort wind force (0-12) for the given wind speed in m/s
fun beaufortScale(windSpeed: Double): Int {
    // Each band includes its lower bound and excludes its upper one: 9.0 m/s fails < 8 but passes
    // < 10.8, giving 5, and exactly 8.0 also gives 5. Negative speeds give 0, while NaN fails
    // every comparison and falls through to 12.
    return when {
        (windSpeed < 0.3) -> 0
        (windSpeed < 1.5) -> 1
        (windSpeed < 3.3) -> 2
        (windSpeed < 5.5) -> 3
        (windSpeed < 8) -> 4
        (windSpeed < 10.8) -> 5
        (windSpeed < 13.9) -> 6
        (windSpeed < 17.2) -> 7
        (windSpeed < 20.7) -> 8
        (windSpeed < 24.5) -> 9
        (windSpeed < 28.4) -> 10
        (windSpeed < 32.6) -> 11
        else -> 12
    }
}

fun getConditionLabelRes(icon: Weather.Icon): Int {
    // The when has no else, so adding a Weather.Icon value needs a branch here; day and night
    // variants share one label.
    return when (icon) {
        Weather.Icon.CLEAR_DAY -> R.string.label_weather_condition_clear
        Weather.Icon.CLEAR_NIGHT -> R.string.label_weather_condition_clear
        Weather.Icon.CLOUDY -> R.string.label_weather_condition_cloudy
        Weather.Icon.PARTLY_CLOUDY_DAY -> R.string.label_weather_condition_partly_cloudy
        Weather.Icon.PARTLY_CLOUDY_NIGHT -> R.string.label_weather_condition_partly_cloudy
        Weather.Icon.FOG -> R.string.label_weather_condition_fog
        Weather.Icon.RAIN -> R.string.label_weather_condition_rain
        Weather.Icon.SNOW -> R.string.label_weather_condition_snow
        Weather.Icon.SLEET -> R.string.label_weather_condition_sleet
        Weather.Icon.HAIL -> R.string.label_weather_condition_hail
        Weather.Icon.THUNDERSTORM -> R.string.label_weather_condition_thunderstorm
        Weather.Icon.WINDY -> R.string.label_weather_condition_windy
        Weather.Icon.TORNADO -> R.string.label_weather_condition_tornado
    }
}

fun getPrecipitationLabelRes(type: DaySummaryAdapter.Item.PrecipitationSection.Type): Int {
    return when (type) {
        DaySummaryAdapter.Item.PrecipitationSection.Type.RAIN -> R.string.label_weather_condition_rain
        DaySummaryAdapter.Item.PrecipitationSection.Type.SNOW -> R.string.label_weather_condition_snow
        DaySummaryAdapter.Item.PrecipitationSection.Type.SLEET -> R.string.label_weather_condition_sleet
    }
}

fun getConditionIconRes(icon: Weather.Icon?): Int {
    // The else branch covers null, returning 0 rather than a drawable id.
    return when (icon) {
        Weather.Icon.CLEAR_DAY -> R.drawable.ic_weather_clear_day
        Weather.Icon.CLEAR_NIGHT -> R.drawable.ic_weather_clear_night
        Weather.Icon.CLOUDY -> R.drawable.ic_weather_cloudy
        Weather.Icon.PARTLY_CLOUDY_DAY -> R.drawable.ic_weather_partly_clear_day
        Weather.Icon.PARTLY_CLOUDY_NIGHT -> R.drawable.ic_weather_partly_clear_night
        Weather.Icon.FOG -> R.drawable.ic_weather_fog
        Weather.Icon.RAIN -> R.drawable.ic_weather_rain
        Weather.Icon.SNOW -> R.drawable.ic_weather_snow
        Weather.Icon.SLEET -> R.drawable.ic_weather_sleet
        Weather.Icon.HAIL -> R.drawable.ic_weather_hail
        Weather.Icon.THUNDERSTORM -> R.drawable.ic_weather_lightning_rain
        Weather.Icon.WINDY -> R.drawable.ic_weather_wind
        Weather.Icon.TORNADO -> R.drawable.ic_weather_storm_tornado
        else -> 0
    }
}

fun getPrecipitationIconRes(type: DaySummaryAdapter.Item.PrecipitationSection.Type): Int {
    // SLEET reuses the rain precipitation drawable, whereas getPrecipitationLabelRes gives it its
    // own label.
    return when (type) {
        DaySummaryAdapter.Item.PrecipitationSection.Type.RAIN -> R.drawable.ic_weather_precipitation_rain
        DaySummaryAdapter.Item.PrecipitationSection.Type.SNOW -> R.drawable.ic_weather_precipitation_snow
        DaySummaryAdapter.Item.PrecipitationSection.Type.SLEET -> R.drawable.ic_weather_precipitation_rain
    }
}

fun getMarineWindIconRes(speed: Speed?) : Int {
    // A null speed leaves scale null and yields 0; beaufortScale takes the speed in m/s.
    val scale = speed?.let { beaufortScale(it.metersPerSecond) }
    // Beaufort forces are grouped in pairs up to 7: 9.0 m/s gives force 5 and the 4to5 drawable,
    // 15 m/s gives 7 and the 6to7 drawable, and any force of 8 or more shares the last drawable.
    return when {
        (scale == null) -> 0
        (scale <= 1) -> R.drawable.ic_marine_wind_0to1
        (scale <= 3) -> R.drawable.ic_marine_wind_2to3
        (scale <= 5) -> R.drawable.ic_marine_wind_4to5
        (scale <= 7) -> R.drawable.ic_marine_wind_6to7
        else -> R.drawable.ic_marine_wind_8to12
    }
}
