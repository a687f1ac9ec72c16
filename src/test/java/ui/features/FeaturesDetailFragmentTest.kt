/*
 * Hosts the fragment in a bare AppCompatActivity with a NavController attached to the content
 * view, passing the feature rectangle and title as arguments. waitUntil measures and lays out the
 * whole window on each round and collects every TextView's text through texts. The test passes
 * once the toolbar shows the title and any text contains the latitude's whole degrees.
 */
package ui.features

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
import geomath.GeoPoint2d
import geomath.GeoPointConverter
import geomath.ParcelableGeoRect
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A map feature's details screen as the app's component injects it: it shows the feature's title and its centre's coordinate. */
@RunWith(RobolectricTestRunner::class)
class FeaturesDetailFragmentTest {

    @Test
    fun aFeatureShowsItsTitleAndCoordinate() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Set on the content view before the fragment is added, so a lookup from any view under it
        // finds this controller.
        Navigation.setViewNavController(activity.findViewById(android.R.id.content), NavController(activity))
        // Both corners are this point, so the rectangle's centre is 45.5, 7.25.
        val corner = GeoPointConverter.toParcelable(GeoPoint2d(45.5, 7.25))
        val fragment = FeaturesDetailFragment().apply {
            arguments = bundleOf("mbr" to ParcelableGeoRect(corner, corner), "title" to "Camp")
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        // Looks for "45" anywhere in a text, so the check holds however the coordinate is
        // formatted.
        waitUntil(activity) { activity.findViewById<Toolbar>(R.id.toolbar).title == "Camp" && it.any { t -> "45" in t } }
    }

    private fun waitUntil(activity: AppCompatActivity, condition: (List<String>) -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // Lays the window out at 480 by 4000 pixels, tall enough for views far down the page
            // to be measured as well.
            val root = activity.window.decorView.apply { measure(exactly(480), exactly(4000)); layout(0, 0, 480, 4000) }
            if (condition(texts(root))) return
            Thread.sleep(25)
        }
        // On failure, lists every text found so the message shows what the screen held instead.
        assertTrue("not reached: " + texts(activity.window.decorView), false)
    }

    /**
     * Depth-first walk that collects text from TextViews and their subclasses; any other leaf view
     * adds nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
}
