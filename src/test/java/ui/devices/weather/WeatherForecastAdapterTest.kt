/*
 * Binds one land row and one marine hourly row through the adapter and checks the formatted
 * temperature, wind, direction, chance and marine wind texts. A second test checks the diff flags
 * between two land items for the same hour. Each row's holder is created with the view type the
 * adapter reports for that position, so each item is bound into a holder of its own type. Units
 * are set before the list is submitted, and the expected texts come from the app's string
 * resources.
 */
package ui.devices.weather

import android.widget.FrameLayout
import android.widget.TextView
import app.coordinates.CoordinateFormatter
import app.coordinates.DistanceFormatter
import app.settings2.WeatherUnitSettings
import com.garmin.android.apps.explore.R
import com.garmin.explore.devicedefs.smart.Weather
import devices.weather.Celsius
import devices.weather.Degrees
import devices.weather.LandForecastModel
import devices.weather.MarineForecastModel
import devices.weather.Percentage
import geomath.DatumConverter
import geomath.UtmConverter
import java.util.Date
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import rf.Speed
import ui.settings.units.DistanceSystem
import ui.settings.units.Temperature
import ui.settings.units.WindSpeed
import ui.stringformat.DateFormatter

/** A device's hourly land and marine forecasts are shown as rows in the chosen units (marine wind in knots). */
@RunWith(RobolectricTestRunner::class)
class WeatherForecastAdapterTest {
    private val context = RuntimeEnvironment.getApplication()
    private val formatter = WeatherValueFormatter(
        context.resources, DateFormatter(context), DistanceFormatter(context.resources),
        CoordinateFormatter(context, UtmConverter(), DatumConverter())
    )

    @Test
    fun landAndMarineForecastRows() {
        val time = Date(1_700_000_000_000)
        val zone = TimeZone.getTimeZone("UTC")
        val land = LandForecastModel(
            time, zone, Weather.Icon.CLOUDY, Celsius(20f), null, Speed(10.0), Degrees(90), null, Percentage(30), null, null
        )
        // Marine wind 10 and gust 15 use the same Speed type as the land wind, and the direction
        // is Degrees(0).
        val marine = MarineForecastModel(time, zone, null, Speed(10.0), Speed(15.0), Degrees(0), null, null, null, null, null)
        val adapter = WeatherForecastAdapter(context.resources, formatter)
        // With kilometres per hour chosen, the land wind Speed(10.0) shows as 36, which is 10 m/s
        // × 3.6. Marine rows still use knots.
        adapter.setUnits(WeatherUnitSettings(Temperature.CELSIUS, DistanceSystem.METRIC, WindSpeed.KILOMETERS_PER_HOUR))
        adapter.submitList(listOf(
            WeatherForecastAdapter.ForecastItem.LandForecast(land, 50, true),
            WeatherForecastAdapter.ForecastItem.MarineForecast(marine, false),
        ))
        // For each position a holder is made with that position's view type and bound at once, and
        // only its root view is kept.
        val rows = (0..1).map { position ->
            adapter.onCreateViewHolder(FrameLayout(context), adapter.getItemViewType(position))
                .also { adapter.onBindViewHolder(it, position) }.itemView
        }
        fun text(row: Int, id: Int) = rows[row].findViewById<TextView>(id).text.toString()

        assertEquals("20°", text(0, R.id.forecast_temperature))
        assertEquals(context.getString(R.string.measure_regular_kilometers_per_hour, "36"), text(0, R.id.forecast_wind))
        // 90 degrees is shown with the east abbreviation.
        assertEquals(context.getString(R.string.cardinalDirection_abbreviation_east), text(0, R.id.forecast_wind_direction))
        assertEquals("30%", text(0, R.id.forecast_precipitation_chance))
        // 10 m/s × 1.944 knots per m/s ≈ 19.4, shown as 19, and the 15 m/s gust ≈ 29.2, shown as
        // 29, despite the km/h setting.
        assertEquals(context.getString(R.string.measure_regular_knots_abbreviated, "19"), text(1, R.id.forecast_wind_speed))
        assertEquals(context.getString(R.string.measure_regular_knots_abbreviated, "29"), text(1, R.id.forecast_gust_speed))
    }

    @Test
    fun aNewIconForTheSameHourMarksTheRowForRebinding() {
        val time = Date(1_700_000_000_000)
        val zone = TimeZone.getTimeZone("UTC")
        fun land(icon: Weather.Icon) = WeatherForecastAdapter.ForecastItem.LandForecast(
            LandForecastModel(time, zone, icon, Celsius(20f), null, Speed(10.0), Degrees(90), null, Percentage(30), null, null), 50, false
        )

        // The hour and all values are the same and only the icon differs, so diffFlags must be
        // non-zero for the row to be rebound.
        assertNotEquals(0, land(Weather.Icon.CLOUDY).diffFlags(land(Weather.Icon.CLEAR_DAY)))
    }
}
