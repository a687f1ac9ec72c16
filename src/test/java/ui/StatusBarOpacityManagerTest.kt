/*
 * Registers StatusBarOpacityManager on an already resumed activity, then loads the nav graph and
 * reads the window's status bar color. The color must be transparent at the graph's start
 * destination and return to the color set beforehand after navigating to the devices graph.
 */
package ui

import android.graphics.Color
import androidx.activity.ComponentActivity
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigator
import com.garmin.android.apps.explore.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The map draws under a transparent status bar; leaving it brings the opaque bar back. The manager
 * follows the activity's lifecycle as MainActivity registers it.
 */
@RunWith(RobolectricTestRunner::class)
class StatusBarOpacityManagerTest {

    @Navigator.Name("fragment")
    class FragmentDestinations : Navigator<NavDestination>() {
        override fun createDestination() = NavDestination(this)
    }

    @Test
    fun statusBarIsTransparentOnlyOverTheMap() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val window = activity.window
        // BLUE is a marker color: the second assertion expects the manager to restore whatever
        // color the window had.
        window.statusBarColor = Color.BLUE
        val navController = NavController(activity).apply {
            navigatorProvider.addNavigator(FragmentDestinations())
            navigatorProvider.addNavigator("dialog", FragmentDestinations())
        }
        // The manager gets the controller through a lambda. setGraph comes only after this
        // registration, so the first destination change happens with the manager attached.
        activity.lifecycle.addObserver(StatusBarOpacityManager(window) { navController })

        navController.setGraph(R.navigation.nav_graph)
        assertEquals(Color.TRANSPARENT, window.statusBarColor)
        navController.navigate(R.id.nav_graph_devices)
        assertEquals(Color.BLUE, window.statusBarColor)
    }
}
