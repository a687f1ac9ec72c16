/*
 * Starts the full MainActivity and navigates to the map download screen. It taps the region
 * button, then plays the web page's part by calling the MapWebInterface that is registered as
 * "Android" on the region WebView. After the Next callback, it reads the download screen's
 * arguments and the current destination. Each step waits with idleUntil, because navigation and
 * view creation finish on the main looper.
 */
package ui.map.download

import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.navigation.fragment.NavHostFragment
import application.AndroidProcessRunner
import com.garmin.android.apps.explore.R
import geomath.GeoCoordinateSystem
import geomath.ParcelableGeoPoint2d
import geomath.ParcelableGeoRect
import map.MapEngineService
import map.download.MapDownloadService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sync.SyncSchedulerAndroidService
import ui.MainActivity

/** The map download screen's region button opens the region page; the area the page hands back is the screen's region. */
@RunWith(AndroidProcessRunner::class)
class SelectRegionFragmentTest {

    /**
     * Runs up to 200 rounds of main-looper idling plus a 20 ms sleep. It returns silently on
     * timeout, leaving the next step to fail.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun theAreaPickedOnTheRegionPageOpensTheDownloadScreenForIt() {
        val app = RuntimeEnvironment.getApplication()
        // Declaring these services unbindable makes bindService calls to them return false instead
        // of connecting.
        listOf(SyncSchedulerAndroidService::class.java, MapEngineService::class.java, MapDownloadService::class.java)
            .forEach { shadowOf(app).declareComponentUnbindable(ComponentName(app, it)) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // single() requires exactly one NavHostFragment among the activity's fragments.
        val host = main.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
        // The primary navigation fragment is the destination currently shown by the nav host.
        fun top() = host.childFragmentManager.primaryNavigationFragment

        // As the maps page's download row opens it.
        host.navController.navigate(R.id.action_global_nav_graph_map_download, MapDownloadFragmentArgs().toBundle())
        idleUntil { top()?.view?.findViewById<View>(R.id.select_region_button)?.isShown == true }
        top()!!.requireView().findViewById<View>(R.id.select_region_button).performClick()
        // The test waits for both the fragment type and its created view, because the WebView
        // lookup comes next.
        idleUntil { top() is SelectRegionFragment && top()!!.view != null }

        // The page calls the app's bridge with the area it shows when Next is tapped.
        val page = top()!!.requireView().findViewById<WebView>(R.id.mapWebView)
        // The cast holds only if the fragment registered a MapWebInterface under the name
        // "Android".
        val bridge = shadowOf(page).getJavascriptInterface("Android") as MapWebInterface
        bridge.onNextClickedWithCurrentMbr("""{"north":"47.5","south":"46.0","east":"11.0","west":"9.5"}""")
        idleUntil { top() is MapDownloadFragment }

        val region = MapDownloadFragmentArgs.fromBundle(top()!!.requireArguments()).initialMbr
        // North 47.5 with west 9.5 gives the first point, and south 46.0 with east 11.0 gives the
        // second, all in WGS84.
        assertEquals(ParcelableGeoRect(ParcelableGeoPoint2d(47.5, 9.5, GeoCoordinateSystem.WGS84),
            ParcelableGeoPoint2d(46.0, 11.0, GeoCoordinateSystem.WGS84)), region)
        assertEquals(R.id.map_download, host.navController.currentDestination?.id)
    }
}
