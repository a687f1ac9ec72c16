/*
 * Builds one rainy day summary and binds it through the adapter the way a RecyclerView would. It
 * then checks the texts, the precipitation icon, the activated state and the click stream. Units
 * are set on the adapter before the list is submitted, and the shared formatter turns
 * temperatures, percentages and amounts into text. Robolectric supplies the application resources
 * that the expected strings are built from.
 */
package ui.devices.weather

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.coordinates.CoordinateFormatter
import app.coordinates.DistanceFormatter
import app.settings2.WeatherUnitSettings
import com.garmin.android.apps.explore.R
import com.garmin.explore.devicedefs.smart.Weather
import devices.weather.Celsius
import devices.weather.DaySummaryModel
import devices.weather.Millimeter
import devices.weather.Percentage
import geomath.DatumConverter
import geomath.UtmConverter
import java.util.Date
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.devices.weather.DaySummaryAdapter.Item.PrecipitationSection
import ui.settings.units.DistanceSystem
import ui.settings.units.Temperature
import ui.stringformat.DateFormatter

/** A device's land forecast is shown as day summaries, and a tapped day is reported. */
@RunWith(RobolectricTestRunner::class)
class DaySummaryAdapterTest {
    private val context = RuntimeEnvironment.getApplication()
    private val formatter = WeatherValueFormatter(
        context.resources, DateFormatter(context), DistanceFormatter(context.resources),
        CoordinateFormatter(context, UtmConverter(), DatumConverter())
    )

    @Test
    fun rainyDayShowsTemperaturesChanceAndAmount() {
        // Positional values are a 21.4 °C high, a 9 °C low, and rain with a 40% chance and 12 mm;
        // the expected "21°" shows that the fraction is dropped for display.
        val day = DaySummaryModel(
            Date(1_700_000_000_000), TimeZone.getTimeZone("UTC"), Weather.Icon.RAIN, Celsius(21.4f), Celsius(9f),
            Weather.Precipitation.RAIN, Percentage(40), Millimeter(12), null
        )
        val adapter = DaySummaryAdapter(formatter)
        adapter.setUnits(WeatherUnitSettings(temperature = Temperature.CELSIUS, distanceSystem = DistanceSystem.METRIC))
        // The true flag goes with the activated row checked below, and the Visible section carries
        // the same type, amount and chance as the model.
        adapter.submitList(listOf(DaySummaryAdapter.Item.DaySummaryItem(
            day, true, PrecipitationSection.Visible(PrecipitationSection.Type.RAIN, Millimeter(12), Percentage(40))
        )))
        // Subscribed before the click so that the emitted value is captured.
        val clicks = adapter.clicks().test()
        // A bare FrameLayout serves as parent, and the holder is then bound with position 0, the
        // only item.
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
        adapter.onBindViewHolder(holder, 0)
        val row = holder.itemView
        fun text(id: Int) = row.findViewById<TextView>(id).text.toString()

        assertEquals("21°", text(R.id.day_summary_high))
        assertEquals("9°", text(R.id.day_summary_low))
        assertEquals("40%", text(R.id.day_summary_precipitation_percentage))
        assertEquals(context.getString(R.string.measure_regular_millimeters_abbreviated, "12"), text(R.id.day_summary_amount))
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.day_summary_precipitation_icon).visibility)
        assertEquals(true, row.isActivated)
        row.performClick()
        // A click reports the day's time, not the item or its position.
        clicks.assertValue(day.time)
    }
}
