/*
 * Starts the whole MainActivity and checks where the Map tab's buttons and navigation actions
 * lead, by reading the nav host's primary navigation fragment. start() marks three services as
 * unbindable before launch, so binding to them fails instead of connecting. idleUntil alternates
 * main looper idling with short sleeps, so work done on other threads can post its results before
 * a condition is checked. The tests then click views or call fragment methods directly and wait
 * for the expected page or view state.
 */
package ui.map

import android.content.ComponentName
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.injection.ComponentProvider
import app.library.entity.PartHistory
import app.library.entity.WaypointEntity
import application.AndroidProcessRunner
import com.garmin.android.apps.explore.R
import com.garmin.explore.library.datastore.DbCoordinateSystem
import geomath.GeoPoint2d
import geomath.GeoRect2
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import map.MapEngineService
import map.download.MapDownloadService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sync.SyncSchedulerAndroidService
import ui.MainActivity
import ui.collection.collectionitems.SelectWaypointFragment
import ui.features.FeaturesDetailFragment
import ui.map.download.MapDownloadFragment
import ui.map.help.MapHelpFragment
import ui.map.help.MapHelpStrings
import ui.map.help.MapTypeHelpButton
import ui.map.help.MapTypeInfo
import ui.map.mapsettings.MapSettingsMasterFragment
import ui.map.mapsettings.maps.ManageMapsFragment
import ui.map.pick.MapPickItem

/** The Map tab's buttons and the pages they lead to: map settings, map help, the map download's waypoint pick, a feature's details. */
@RunWith(AndroidProcessRunner::class)
class MapScreensTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Returns the activity and its only NavHostFragment; single() fails if there is not exactly
     * one.
     */
    private fun start(): Pair<MainActivity, NavHostFragment> {
        listOf(SyncSchedulerAndroidService::class.java, MapEngineService::class.java, MapDownloadService::class.java)
            .forEach { shadowOf(app).declareComponentUnbindable(ComponentName(app, it)) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return main to main.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
    }

    /**
     * Up to 250 rounds of idling and then sleeping 20 ms, about 5 s in all. It returns as soon as
     * the condition holds, or silently on timeout so the assertion that follows reports the
     * failure.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun theMapsButtonOpensTheMapsPageOfTheMapSettings() {
        val (_, host) = start()
        val map = host.childFragmentManager.primaryNavigationFragment as MapFragment
        map.requireView().findViewById<View>(R.id.mapsButton).performClick()
        // The settings page may appear only after several looper rounds, so the test waits for it.
        idleUntil { host.childFragmentManager.primaryNavigationFragment is MapSettingsMasterFragment }

        val settings = host.childFragmentManager.primaryNavigationFragment as MapSettingsMasterFragment
        // The settings page fills its frame later still, so the test waits for a child before
        // checking that it is the maps page.
        idleUntil { settings.childFragmentManager.findFragmentById(R.id.mapSettingsFrame) != null }
        assertTrue(settings.childFragmentManager.findFragmentById(R.id.mapSettingsFrame) is ManageMapsFragment)
    }

    @Test
    fun eachMapHelpButtonCarriesItsMapTypesTitle() {
        val (_, host) = start()
        host.navController.navigate(R.id.action_global_nav_graph_map_help)
        shadowOf(Looper.getMainLooper()).idle()
        val help = (host.childFragmentManager.primaryNavigationFragment as MapHelpFragment).requireView()
        // Expected titles come from the same MapHelpStrings, so each of the six buttons must show
        // its map type's title.
        val strings = MapHelpStrings(app.resources)
        mapOf(
            R.id.topoActiveButton to MapTypeInfo.OSM_TOPO_ACTIVE, R.id.topoButton to MapTypeInfo.TOPO, R.id.daeButton to MapTypeInfo.DAE,
            R.id.satelliteButton to MapTypeInfo.SATELLITE, R.id.usgsQuadButton to MapTypeInfo.USGS_QUAD,
            R.id.hybridMapsButton to MapTypeInfo.SATELLITE_WITH_TOPO_ACTIVE,
        ).forEach { (id, info) ->
            assertEquals(strings.getButtonTitle(info), help.findViewById<MapTypeHelpButton>(id).textView.text.toString())
        }
    }

    @Test
    fun aWaypointPickedForADownloadLoadsTheMapsWhereItLies() {
        val history = PartHistory(Date(1_000), 1, false)
        // The waypoint is stored before the activity starts, so the select waypoint list can load
        // it.
        runBlocking(Dispatchers.IO) {
            (app as ComponentProvider).component.getDataStore().insertWaypoints(listOf(
                WaypointEntity(UUID.randomUUID(), WaypointEntity.DataPart(Date(2_000), null, 45.0, 7.0, DbCoordinateSystem.WGS84, "Hut", 1),
                    history, history, null)), 3)
        }
        val (main, host) = start()
        fun top() = host.childFragmentManager.primaryNavigationFragment
        host.navController.navigate(R.id.action_global_nav_graph_map_download)
        idleUntil { top() is MapDownloadFragment }
        top()!!.requireView().findViewById<View>(R.id.select_waypoint_button).performClick()

        // Returns null until the select waypoint page is on top and its list has a holder at
        // position 0. Each call measures and lays out the window at 480 by 800 px so the
        // RecyclerView has a size and can bind rows.
        fun row(): View? = (top() as? SelectWaypointFragment)?.view?.findViewById<RecyclerView>(R.id.collectionItems)?.let { list ->
            main.window.decorView.apply { measure(exactly(480), exactly(800)); layout(0, 0, 480, 800) }
            list.findViewHolderForAdapterPosition(0)?.itemView
        }
        idleUntil { row() != null }
        row()!!.findViewById<View>(R.id.selectButton).performClick()

        fun shown(id: Int) = (top() as? MapDownloadFragment)?.view?.findViewById<View>(id)?.visibility == View.VISIBLE
        // Either the loading indicator or the no maps message counts, so the test accepts both
        // outcomes of the load for the waypoint's position.
        idleUntil { shown(R.id.loading_maps_progress) || shown(R.id.no_maps_available) }
        assertTrue(shown(R.id.loading_maps_progress) || shown(R.id.no_maps_available))
    }

    /** A map feature picked on the map opens its details page under its name. */
    @Test
    fun aPickedMapFeatureOpensItsDetails() {
        val (_, host) = start()
        (host.childFragmentManager.primaryNavigationFragment as MapFragment)
            .onPickResult(MapPickItem.Feature("Camp", GeoRect2(GeoPoint2d(45.6, 7.2), GeoPoint2d(45.5, 7.3))))
        idleUntil { host.childFragmentManager.primaryNavigationFragment is FeaturesDetailFragment }

        val details = host.childFragmentManager.primaryNavigationFragment as FeaturesDetailFragment
        assertEquals("Camp", details.requireView().findViewById<Toolbar>(R.id.toolbar).title?.toString())
    }

    /**
     * A measure spec that forces exactly size px.
     */
    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
}
