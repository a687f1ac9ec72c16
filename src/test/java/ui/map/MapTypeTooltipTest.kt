/*
 * Stores the display name "Topo" for every MapType that maps to ConnectionType.TrafficType, then
 * starts MainActivity with the three services unbindable. It sets WeatherType on the map's
 * connection manager, publishes TOPO_MAP render results and polls until the map-selection tooltip
 * is visible with text. The tooltip must then read the displayed-map-type label filled with
 * "Topo".
 */
package ui.map

import android.content.ComponentName
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import app.injection.ComponentProvider
import application.AndroidProcessRunner
import com.garmin.android.apps.explore.R
import com.garmin.mapengine.ConnectionType
import com.garmin.mapengine.MapRenderedType
import kotlinx.coroutines.runBlocking
import map.MapEngineService
import map.MapType
import map.download.MapDownloadService
import map.toGarminMapType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sync.SyncSchedulerAndroidService
import ui.MainActivity

/** Where the chosen map type has no map, the map shows another one and its tooltip names the type shown. */
@RunWith(AndroidProcessRunner::class)
class MapTypeTooltipTest {

    @Test
    fun theTooltipNamesTheMapTypeShownInsteadOfTheChosenOne() {
        val app = RuntimeEnvironment.getApplication()
        listOf(SyncSchedulerAndroidService::class.java, MapEngineService::class.java, MapDownloadService::class.java)
            .forEach { shadowOf(app).declareComponentUnbindable(ComponentName(app, it)) }
        // The names are keyed by enum name and saved before the activity is built, so they are in
        // the downloads database when the map first reads them.
        runBlocking { (app as ComponentProvider).component.getDownloadsDatabase().saveMapTypeDisplayNamesSuspendable(
            MapType.values().filter { it.toGarminMapType() == ConnectionType.TrafficType }.associate { it.name to "Topo" }) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val map = main.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
            .childFragmentManager.primaryNavigationFragment as MapFragment

        // The DAE type is chosen; the map rendered topo twice over.
        map.mapConnectionManager.setState(ConnectionType.WeatherType)
        repeat(2) { map.mapCameraController.publishRenderResults(listOf(MapRenderedType.TOPO_MAP)) }
        val tooltip = map.views.layoutMapSelectionTooltip
        // Up to 200 rounds of idle plus a 20 ms sleep, about 4 s; the loop breaks early, and the
        // assertions after it run either way, so a timeout shows up as their failure.
        for (attempt in 1..200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (tooltip.tooltipWrapper.visibility == View.VISIBLE && tooltip.toolTipText.text.isNotEmpty()) break
            Thread.sleep(20)
        }

        assertEquals(View.VISIBLE, tooltip.tooltipWrapper.visibility)
        // The expected text comes from the string resource filled with "Topo", so the test follows
        // the resource's wording.
        assertEquals(app.getString(R.string.displayed_map_type_label, "Topo"), tooltip.toolTipText.text.toString())
    }
}
