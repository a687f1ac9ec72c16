/*
 * Drives the real MainActivity under Robolectric to check how a forecast request gets its
 * location. It stores one waypoint, opens the devices tab and goes to the request cart, then picks
 * My location and then the waypoint, reading the cart's location value after each pick. The
 * waypoint is written before the activity is built so the list can load it. Each step waits,
 * pumping the main looper, until the expected fragment is on top; tapRow then clicks the nearest
 * clickable ancestor of a shown text.
 */
package ui.collection.collectionitems

import android.content.ComponentName
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.library.entity.PartHistory
import app.library.entity.WaypointEntity
import application.AndroidProcessRunner
import com.garmin.android.apps.explore.R
import app.injection.ComponentProvider
import com.garmin.explore.library.datastore.DbCoordinateSystem
import devices.weather.LandForecastType
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import map.MapEngineService
import map.download.MapDownloadService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sync.SyncSchedulerAndroidService
import ui.MainActivity
import ui.devices.DevicesFragment
import ui.devices.weather.WeatherForecastRequestCartFragment
import ui.devices.weather.WeatherForecastRequestOptionFragment

/**
 * A forecast's location is picked on the option page that the request's Forecast location row opens: My location, or
 * a stored waypoint (the waypoint row lists the waypoints, and the one tapped becomes the request's location).
 */
@RunWith(AndroidProcessRunner::class)
class SelectWaypointFragmentTest {

    /**
     * Polls at most 250 times: each round runs the main looper's queued tasks, checks [condition],
     * then sleeps 20 ms so work on other threads can post results. It returns quietly when the
     * rounds run out, so the callers' own asserts report a condition that never held.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun myLocationThenATappedWaypointBecomeTheForecastLocation() {
        val app = RuntimeEnvironment.getApplication()
        // Under Robolectric, binding to a component declared unbindable fails, so the activity
        // starts without these three services.
        listOf(SyncSchedulerAndroidService::class.java, MapEngineService::class.java, MapDownloadService::class.java)
            .forEach { shadowOf(app).declareComponentUnbindable(ComponentName(app, it)) }
        val history = PartHistory(Date(1_000), 1, false)
        // Blocks the test thread until the insert on an IO thread finishes, so the waypoint is
        // stored before MainActivity loads anything.
        runBlocking(Dispatchers.IO) {
            (app as ComponentProvider).component.getDataStore().insertWaypoints(listOf(
                WaypointEntity(UUID.randomUUID(), WaypointEntity.DataPart(Date(2_000), null, 45.0, 7.0, DbCoordinateSystem.WGS84, "Hut", 1),
                    history, history, null)), 3)
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = main.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
        // The nav host's primary navigation fragment is the destination on top; every wait below
        // checks it.
        fun top() = host.childFragmentManager.primaryNavigationFragment

        main.findViewById<View>(R.id.devices).performClick()
        idleUntil { top() is DevicesFragment }
        // Opens the request destination directly with a unit id of 7 and a premium land forecast,
        // not through the devices screen's UI.
        host.navController.navigate(R.id.weatherRequest, Bundle().apply {
            putLong("unitIdLong", 7L)
            putSerializable("forecastType", LandForecastType.Premium)
        })
        idleUntil { top() is WeatherForecastRequestCartFragment }
        // Null while any other fragment is on top, so a wait on this value passes only once
        // navigation is back on the cart.
        fun location() = (top() as? WeatherForecastRequestCartFragment)?.view?.findViewById<TextView>(R.id.forecast_location_value)?.text?.toString()

        // Forecast location, then My location: the request page shows it.
        tapRow { (top() as? WeatherForecastRequestCartFragment)?.view?.let { shown(it, app.getString(R.string.label_weather_forecast_location)) } }
        tapRow { (top() as? WeatherForecastRequestOptionFragment)?.view?.let { shown(it, app.getString(R.string.label_weather_forecast_location_my_location)) } }
        idleUntil { location() == app.getString(R.string.label_weather_forecast_location_my_location) }
        assertEquals(app.getString(R.string.label_weather_forecast_location_my_location), location())

        // Forecast location, then Select waypoint.
        tapRow { (top() as? WeatherForecastRequestCartFragment)?.view?.let { shown(it, app.getString(R.string.label_weather_forecast_location)) } }
        tapRow { (top() as? WeatherForecastRequestOptionFragment)?.view?.let { shown(it, app.getString(R.string.title_select_waypoint)) } }

        // The stored waypoint is listed; a tap on its row picks it.
        fun row(): View? = (top() as? SelectWaypointFragment)?.view?.findViewById<RecyclerView>(R.id.collectionItems)?.let { list ->
            main.window.decorView.apply { measure(exactly(480), exactly(800)); layout(0, 0, 480, 800) }
            list.findViewHolderForAdapterPosition(0)?.itemView
        }
        // row() lays out the decor view at 480×800 on each poll, because the RecyclerView makes
        // view holders only in a layout pass and findViewHolderForAdapterPosition(0) stays null
        // until position 0 is laid out.
        idleUntil { row() != null }
        val row = row()
        assertNotNull("the stored waypoint is listed", row)
        // The click goes to the row's select button.
        row!!.findViewById<View>(R.id.selectButton).performClick()

        idleUntil { location() == "Hut" }
        // Picking leads back to the cart, not to the option page.
        assertEquals(WeatherForecastRequestCartFragment::class.java, top()?.javaClass)
        assertEquals("Hut", location())
    }

    /** The shown text that reads [text] under [root], if any. */
    private fun shown(root: View, text: String): TextView? = when (root) {
        is TextView -> root.takeIf { it.isShown && it.text.toString() == text }
        is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { shown(root.getChildAt(it), text) }
        else -> null
    }

    /** Taps the row that holds the text [find] gives, once it shows, as a user taps it. */
    private fun tapRow(find: () -> TextView?) {
        idleUntil { find() != null }
        var row: View = find() ?: throw AssertionError("no row shows that text")
        // Climbs from the text to its first clickable ancestor; if nothing up to the decor view is
        // clickable, the cast of its parent fails and the test errors.
        while (!row.isClickable) row = row.parent as View
        row.performClick()
    }

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
}
