/*
 * Calls NavigationHelper.setResultAndPop from two activities over the same nav graph: one
 * implements ResultHandler and one does not. With a handler, the bundle reaches sendResult and the
 * current destination stays. Without one, devices is popped back to the start destination. Both
 * calls return true.
 */
package ui

import android.app.Activity
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigator
import com.garmin.android.apps.explore.R
import fragmentresult.ResultHandler
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A screen's result goes to a ResultHandler activity; without one the screen is just popped. */
@RunWith(RobolectricTestRunner::class)
class NavigationHelperTest {

    @Navigator.Name("fragment")
    class FragmentDestinations : Navigator<NavDestination>() {
        override fun createDestination() = NavDestination(this)
    }

    /**
     * Keeps the last bundle it was sent and returns true, so the result counts as handled.
     */
    class HandlerActivity : Activity(), ResultHandler {
        var received: Bundle? = null
        override fun sendResult(result: Bundle): Boolean {
            received = result
            return true
        }
    }

    /**
     * Each activity gets its own controller; the stub navigators create plain destinations without
     * fragments.
     */
    private fun navController(activity: Activity) = NavController(activity).apply {
        navigatorProvider.addNavigator(FragmentDestinations())
        navigatorProvider.addNavigator("dialog", FragmentDestinations())
        setGraph(R.navigation.nav_graph)
    }

    @Test
    fun setResultAndPopHandsTheResultToTheActivityOrPops() {
        val result = Bundle().apply { putString("key", "value") }

        val handler = Robolectric.buildActivity(HandlerActivity::class.java).setup().get()
        val handlerNav = navController(handler)
        handlerNav.navigate(R.id.nav_graph_devices)
        val devices = handlerNav.currentDestination
        assertTrue(NavigationHelper(handlerNav, handler).setResultAndPop(result))
        assertSame(result, handler.received)
        // The unchanged destination shows nothing was popped once the handler accepted the result.
        assertSame(devices, handlerNav.currentDestination)

        val plain = Robolectric.buildActivity(Activity::class.java).setup().get()
        val plainNav = navController(plain)
        // The start destination is captured before navigating, so the pop can be compared with it.
        val start = plainNav.currentDestination
        plainNav.navigate(R.id.nav_graph_devices)
        assertTrue(NavigationHelper(plainNav, plain).setResultAndPop(result))
        assertSame(start, plainNav.currentDestination)
    }
}
