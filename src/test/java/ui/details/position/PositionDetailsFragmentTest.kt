/*
 * Hosts a position details fragment in a bare activity and opens it from a query string. It checks
 * that the toolbar takes the query's title and that a coordinate shows. It also checks that a
 * query without a save key leaves the save-waypoint menu item hidden. A NavController is set on
 * the content view before the fragment is added, and waiting polls the laid-out window.
 */
package ui.details.position

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.garmin.android.apps.explore.R
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A position's details screen as the app's component injects it: opened from a query, it shows the query's title and coordinate. */
@RunWith(RobolectricTestRunner::class)
class PositionDetailsFragmentTest {

    @Test
    fun aQueriedPositionShowsItsTitleAndCoordinate() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The fragment looks up a NavController from its view, and setting one on the content view
        // lets that lookup succeed up the view tree.
        Navigation.setViewNavController(activity.findViewById(android.R.id.content), NavController(activity))
        val fragment = PositionDetailsFragment().apply {
            // The screen's input arrives as one URL query string under "uriQuery".
            arguments = bundleOf("uriQuery" to "latitude=45.5&longitude=7.25&title=Camp&elevation=1200")
        }
        // commitNow adds the fragment synchronously, so its view exists before waiting starts.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        waitUntil(activity) { activity.findViewById<Toolbar>(R.id.toolbar).title == "Camp" && it.any { t -> "45" in t } }
    }

    @Test
    fun aPositionOpenedWithoutSaveHidesTheSaveWaypointItem() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Navigation.setViewNavController(activity.findViewById(android.R.id.content), NavController(activity))
        val fragment = PositionDetailsFragment().apply {
            // No save key is given, which the test expects to leave the save-waypoint item hidden.
            arguments = bundleOf("uriQuery" to "latitude=45.5&longitude=7.25&title=Camp")
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        waitUntil(activity) { activity.findViewById<Toolbar>(R.id.toolbar).title == "Camp" }
        assertFalse(activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menuItemSaveWaypoint).isVisible)
    }

    /**
     * Up to 400 rounds of a 20 ms looper advance, a 480 by 4000 layout, a text check and a 25 ms
     * sleep; fails with the last texts if none passes.
     */
    private fun waitUntil(activity: AppCompatActivity, condition: (List<String>) -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            val root = activity.window.decorView.apply { measure(exactly(480), exactly(4000)); layout(0, 0, 480, 4000) }
            if (condition(texts(root))) return
            Thread.sleep(25)
        }
        assertTrue("not reached: " + texts(activity.window.decorView), false)
    }

    /**
     * Flattens the view tree into texts in child order.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
}
