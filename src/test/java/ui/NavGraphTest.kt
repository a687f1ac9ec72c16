/*
 * Loads nav_graph into a NavController whose fragment and dialog navigators only create plain
 * NavDestinations. Navigating then moves the back stack and its arguments without fragment
 * transactions. The first test checks default arguments and a deep link's typed arguments. The
 * second navigates each action from its source destination and compares the result with the
 * graph's own action target.
 */
package ui

import android.app.Activity
import android.net.Uri
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigator
import com.garmin.android.apps.explore.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ui.devices.weather.WeatherForecastLocationsFragmentArgs
import ui.map.download.MapDownloadFragmentArgs
import ui.onlinefind.PageType

/** The nav graph's destinations declare what their Args classes read, and each action is found from where it is taken. */
@RunWith(RobolectricTestRunner::class)
class NavGraphTest {

    /**
     * The name "fragment" must match the graph's fragment elements; setGraph needs a navigator for
     * each destination type.
     */
    @Navigator.Name("fragment")
    class FragmentDestinations : Navigator<NavDestination>() {
        override fun createDestination() = NavDestination(this)
    }

    private val nav = NavController(Robolectric.buildActivity(Activity::class.java).setup().get()).apply {
        navigatorProvider.addNavigator(FragmentDestinations())
        // The same class is registered under "dialog" for the graph's dialog destinations.
        navigatorProvider.addNavigator("dialog", FragmentDestinations())
        setGraph(R.navigation.nav_graph)
    }

    /**
     * The !! operators fail the test if there is no current entry or it carries no arguments.
     */
    private fun arguments() = nav.currentBackStackEntry!!.arguments!!

    @Test
    fun destinationsOpenedWithoutArgumentsGetTheDefaultsAndDeepLinksTheirTypes() {
        nav.navigate(R.id.action_global_nav_graph_map_download)
        // Equality with default-constructed Args shows that each argument got its declared
        // default.
        assertEquals(MapDownloadFragmentArgs(), MapDownloadFragmentArgs.fromBundle(arguments()))

        nav.navigate(R.id.onlineFindSearch)
        // With no arguments passed, the page type under this key must be the graph's default,
        // COURSE_CREATOR.
        assertEquals(PageType.COURSE_CREATOR, arguments().getSerializable("BUNDLE_KEY_PAGE_TYPE"))

        // Query parameters become typed arguments, so "7" arrives as the Long 7 read by
        // unitIdLong.
        nav.navigate(Uri.parse("explore://weather/locations?unitIdLong=7&isFromMessenger=false"))
        assertEquals(R.id.weather, nav.currentDestination!!.id)
        assertEquals(7L, WeatherForecastLocationsFragmentArgs.fromBundle(arguments()).unitIdLong)
    }

    @Test
    fun newMessageAndCollectionActionsReachTheirDestinations() {
        listOf(
            R.id.newMessage to R.id.action_newMessage_to_exploreContacts,
            R.id.newMessage to R.id.action_newMessage_to_messageThread,
            R.id.addToCollectionsFragment to R.id.action_addToCollectionsFragment_to_createEditCollectionFragment,
            R.id.collectionDetailsFragment to R.id.action_collectionDetailsFragment_to_createEditCollectionFragment,
        ).forEach { (from, action) ->
            nav.navigate(from)
            // The source is navigated to first because each action is looked up from the current
            // destination.
            nav.navigate(action)
            // The expected target is read from the graph's action on the source node rather than
            // hard-coded.
            assertEquals(nav.graph.findNode(from)!!.getAction(action)!!.destinationId, nav.currentDestination!!.id)
        }
    }
}
