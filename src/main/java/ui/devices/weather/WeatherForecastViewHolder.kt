/*
 * RecyclerView holders for a weather forecast list, with one holder per row kind: a day label, a
 * land forecast row and a marine forecast row. Each subclass takes its generated view binding,
 * passes the root view to the base holder and caches that row's views as fields, so an adapter can
 * bind data without repeated lookups. The sealed base lets an adapter match the three kinds
 * exhaustively.
 */
package ui.devices.weather

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.WeatherDayLabelItemBinding
import com.garmin.android.apps.explore.databinding.WeatherLandForecastItemBinding
import com.garmin.android.apps.explore.databinding.WeatherMarineForecastItemBinding
import androidx.viewbinding.ViewBinding
import ui.map.VerticalTextView

/**
 * Accepts any ViewBinding, so each subclass can pass its own binding type while the base only
 * needs the root view.
 */
sealed class WeatherForecastViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
    class DayLabelViewHolder(binding: WeatherDayLabelItemBinding) : WeatherForecastViewHolder(binding) {
        val dayLabel: VerticalTextView = binding.dayLabel
    }

    class LandForecastViewHolder(binding: WeatherLandForecastItemBinding) : WeatherForecastViewHolder(binding) {
        val forecastTime: TextView = binding.forecastTime
        val forecastIcon: AppCompatImageView = binding.forecastIcon
        val forecastTemperature: TextView = binding.forecastTemperature
        val forecastWind: TextView = binding.forecastWind
        val forecastWindDirection: TextView = binding.forecastWindDirection
        val forecastPrecipitationChance: TextView = binding.forecastPrecipitationChance
    }

    /**
     * Marine rows hold wind, gust, wave, current and visibility fields in place of the land row's
     * icon, temperature and precipitation.
     */
    class MarineForecastViewHolder(binding: WeatherMarineForecastItemBinding) : WeatherForecastViewHolder(binding) {
        val forecastTime: TextView = binding.forecastTime
        val forecastWindDirection: TextView = binding.forecastWindDirection
        val forecastWindSpeed: TextView = binding.forecastWindSpeed
        val forecastGustSpeed: TextView = binding.forecastGustSpeed
        val forecastWaveDirection: TextView = binding.forecastWaveDirection
        val forecastWaveHeight: TextView = binding.forecastWaveHeight
        val forecastWavePeriod: TextView = binding.forecastWavePeriod
        val forecastCurrentDirection: TextView = binding.forecastCurrentDirection
        val forecastCurrentSpeed: TextView = binding.forecastCurrentSpeed
        val forecastVisibility: TextView = binding.forecastVisibility
    }
}
