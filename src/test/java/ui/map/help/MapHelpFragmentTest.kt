/*
 * Starts MainActivity, navigates to the map help graph, and clicks the topo button's text view. It
 * then checks that the help info page that opens shows the topo title. The main looper is idled
 * after each step so navigation has finished before the primary navigation fragment is cast.
 */
package ui.map.help

import android.content.ComponentName
import android.os.Looper
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import application.AndroidProcessRunner
import com.garmin.android.apps.explore.R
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

/** The map help lists the map types; a type's button opens its description page. */
@RunWith(AndroidProcessRunner::class)
class MapHelpFragmentTest {

    @Test
    fun aMapTypeButtonOpensItsDescription() {
        val app = RuntimeEnvironment.getApplication()
        // Declaring these services unbindable makes bindService calls to them return false instead
        // of connecting.
        listOf(SyncSchedulerAndroidService::class.java, MapEngineService::class.java, MapDownloadService::class.java)
            .forEach { shadowOf(app).declareComponentUnbindable(ComponentName(app, it)) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // single() requires exactly one NavHostFragment in the activity.
        val host = main.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()

        host.navController.navigate(R.id.action_global_nav_graph_map_help)
        shadowOf(Looper.getMainLooper()).idle()
        // This cast throws if navigation has not yet placed MapHelpFragment on top.
        val help = host.childFragmentManager.primaryNavigationFragment as MapHelpFragment
        // The click goes to the button's inner textView, so that child must carry the listener
        // that opens the page.
        help.requireView().findViewById<MapTypeHelpButton>(R.id.topoButton).textView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val info = host.childFragmentManager.primaryNavigationFragment as MapHelpInfoFragment
        // The header text is compared with the string resource rather than a literal.
        assertEquals(app.getString(R.string.map_help_topo_button_title), info.requireView().findViewById<TextView>(R.id.header).text)
    }
}
