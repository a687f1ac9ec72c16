package ui.collection.collectionitems

import android.content.ComponentName
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.library.entity.PartHistory
import app.library.entity.WaypointEntity
import application.AndroidProcessRunner
import com.garmin.android.apps.explore.R
import app.injection.ComponentProvider
import com.garmin.explore.library.datastore.DbCoordinateSystem
import devices.weather.ForecastRequestOption
import devices.weather.LandForecastType
import devices.weather.WeatherLocationOption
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
import ui.devices.weather.CartDirections
import ui.devices.weather.WeatherForecastRequestCartFragment

/**
 * A forecast's location can be a stored waypoint: the option page's waypoint row lists the waypoints, and the one
 * tapped becomes the forecast request's location.
 */
@RunWith(AndroidProcessRunner::class)
class SelectWaypointFragmentTest {

    private fun idleUntil(condition: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun aTappedWaypointBecomesTheForecastLocation() {
        val app = RuntimeEnvironment.getApplication()
        listOf(SyncSchedulerAndroidService::class.java, MapEngineService::class.java, MapDownloadService::class.java)
            .forEach { shadowOf(app).declareComponentUnbindable(ComponentName(app, it)) }
        val history = PartHistory(Date(1_000), 1, false)
        runBlocking(Dispatchers.IO) {
            (app as ComponentProvider).component.getDataStore().insertWaypoints(listOf(
                WaypointEntity(UUID.randomUUID(), WaypointEntity.DataPart(Date(2_000), null, 45.0, 7.0, DbCoordinateSystem.WGS84, "Hut", 1),
                    history, history, null)), 3)
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = main.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
        fun top() = host.childFragmentManager.primaryNavigationFragment

        main.findViewById<View>(R.id.devices).performClick()
        idleUntil { top() is DevicesFragment }
        host.navController.navigate(R.id.weatherRequest, Bundle().apply {
            putLong("unitIdLong", 7L)
            putSerializable("forecastType", LandForecastType.Premium)
        })
        idleUntil { top() is WeatherForecastRequestCartFragment }
        host.navController.navigate(CartDirections.toOption(ForecastRequestOption.Location(WeatherLocationOption.MyLocation())))
        idleUntil { top()?.view?.findViewById<View>(R.id.forecast_location_waypoint) != null }
        top()!!.requireView().findViewById<View>(R.id.forecast_location_waypoint).performClick()

        // The stored waypoint is listed; a tap on its row picks it.
        fun row(): View? = (top() as? SelectWaypointFragment)?.view?.findViewById<RecyclerView>(R.id.collectionItems)?.let { list ->
            main.window.decorView.apply { measure(exactly(480), exactly(800)); layout(0, 0, 480, 800) }
            list.findViewHolderForAdapterPosition(0)?.itemView
        }
        idleUntil { row() != null }
        val row = row()
        assertNotNull("the stored waypoint is listed", row)
        row!!.findViewById<View>(R.id.selectButton).performClick()

        idleUntil { (top() as? WeatherForecastRequestCartFragment)?.view?.findViewById<TextView>(R.id.forecast_location_value)?.text == "Hut" }
        assertEquals(WeatherForecastRequestCartFragment::class.java, top()?.javaClass)
        assertEquals("Hut", top()!!.requireView().findViewById<TextView>(R.id.forecast_location_value).text.toString())
    }

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
}
