/*
 * Drives the whole app under Robolectric, from the Devices tab to a forecast request's location
 * option, to show that a point picked on the map returns as the forecast's named location.
 * Fragments appear through posted work, so after each click or navigation the test polls with
 * idleUntil. The test taps the map and answers the resulting pick request itself with an empty
 * result. It then saves the point under a name in the text input dialog and checks that the
 * request page shows that name.
 */
package ui.map.select

import android.content.ComponentName
import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.coordinates.Coordinates
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import application.AndroidProcessRunner
import com.garmin.android.apps.explore.R
import com.garmin.explore.database.inreach.messages.dao.AllContacts
import com.garmin.mapengine.MapPickResult
import com.garmin.mapengine.MapRegulatoryRegime
import devices.weather.ForecastRequestOption
import devices.weather.LandForecastType
import devices.weather.WeatherLocationOption
import geomath.GeoCoordinateSystem
import java.time.Duration
import map.MapEngineService
import map.download.MapDownloadService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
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
import ui.map.pick.MapPickEvent
import ui.map.pick.MapPickInfo
import ui.util.TextInputDialogFragment

/**
 * A forecast's location can be picked on the map: the option page's map row opens the map, a tap
 * picks a point, saving it under a name takes it back, and the forecast request shows that name.
 */
@RunWith(AndroidProcessRunner::class)
class SelectFromMapFragmentTest {

    /**
     * Tries up to 250 times: each try runs the main looper's queued work and checks the condition,
     * with a 20 ms sleep between tries, so the wait is about 5 seconds at most. It returns without
     * failing when time runs out, and the assertion after the call reports the failure.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun aPointPickedOnTheMapBecomesTheForecastLocation() {
        val app = RuntimeEnvironment.getApplication()
        // Binding to these three services is declared to fail under Robolectric, so the activity
        // starts without their connections.
        listOf(SyncSchedulerAndroidService::class.java, MapEngineService::class.java, MapDownloadService::class.java)
            .forEach { shadowOf(app).declareComponentUnbindable(ComponentName(app, it)) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = main.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
        // top() is read again on each call, because every navigation changes the fragment that the
        // nav host shows.
        fun top() = host.childFragmentManager.primaryNavigationFragment

        // On the Devices tab, the forecast request of a device, and its location option (as the request's location row opens it).
        main.findViewById<View>(R.id.devices).performClick()
        idleUntil { top() is DevicesFragment }
        host.navController.navigate(R.id.weatherRequest, Bundle().apply {
            putLong("unitIdLong", 7L)
            putSerializable("forecastType", LandForecastType.Premium)
        })
        idleUntil { top() is WeatherForecastRequestCartFragment }
        // The option page opens on the My location choice. Its map row is what leads to the
        // select-from-map screen.
        host.navController.navigate(CartDirections.toOption(ForecastRequestOption.Location(WeatherLocationOption.MyLocation())))
        idleUntil { top()?.view?.findViewById<View>(R.id.forecast_location_map) != null }
        top()!!.requireView().findViewById<View>(R.id.forecast_location_map).performClick()
        idleUntil { (top() as? SelectFromMapFragment)?.view != null }

        // A tap on the map picks the point there, which can then be saved.
        val select = top() as SelectFromMapFragment
        val map = select.requireView().findViewById<View>(R.id.map)
        val toolbar = select.requireView().findViewById<Toolbar>(R.id.toolbar)
        val down = SystemClock.uptimeMillis()
        // A down event and an up event at the same spot, 40 ms apart, form a short tap on the map
        // view.
        map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        map.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, 100f, 100f, 0))
        // Moving the main looper's clock forward 400 ms lets any work the tap posted with a delay
        // run before polling for the pick request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        idleUntil { select.pickStateController.state is MapPickEvent.PickRequest }
        val request = (select.pickStateController.state as? MapPickEvent.PickRequest)?.request
        assertNotNull("the tap asks for a pick", request)
        // The map engine here is a stand-in that holds no maps: the pick's answer is the one its coordinator gives for an empty spot.
        select.pickStateController.setState(MapPickEvent.PickResult(MapPickInfo(request!!,
            MapPickResult(MapRegulatoryRegime.WORLD, GeoCoordinateSystem.WGS84, emptyList()), emptyList(), emptyList(), emptyList(),
            emptyList(), emptyList(), emptyMap(), null, null, Coordinates.LatLon("", ""), emptyList(),
            AllContacts(emptyList<Any>(), emptyList<Any>()), emptyList(), false, false)))
        idleUntil { toolbar.menu.findItem(R.id.save).isVisible }
        assertTrue("a picked point can be saved", toolbar.menu.findItem(R.id.save).isVisible)

        // Choosing Save opens a TextInputDialogFragment in the select screen's child fragment
        // manager, which the next line waits for.
        toolbar.menu.performIdentifierAction(R.id.save, 0)
        idleUntil { select.childFragmentManager.fragments.any { it is TextInputDialogFragment } }
        val dialog = (select.childFragmentManager.fragments.single { it is TextInputDialogFragment } as TextInputDialogFragment)
            .requireDialog() as AlertDialog
        (dialog.window!!.decorView.findViewsWithClass(EditText::class.java).single() as EditText).setText("Base camp")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The wait ends only once the request page is on top and its location row reads the saved
        // name.
        idleUntil { (top() as? WeatherForecastRequestCartFragment)?.view?.findViewById<TextView>(R.id.forecast_location_value)?.text == "Base camp" }
        // Landing on the request page means that both the map screen and the option page were left
        // after the save.
        assertEquals(WeatherForecastRequestCartFragment::class.java, top()?.javaClass)
        assertEquals("Base camp", top()!!.requireView().findViewById<TextView>(R.id.forecast_location_value).text.toString())
    }

    /**
     * Searches depth first starting from this view, which is itself included. A matching view is
     * returned without searching its children.
     */
    private fun View.findViewsWithClass(type: Class<out View>): List<View> =
        if (type.isInstance(this)) listOf(this)
        else (this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).findViewsWithClass(type) } } ?: emptyList()
}
