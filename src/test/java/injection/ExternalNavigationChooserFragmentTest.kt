/*
 * Installs a fake navigation app that handles geo: view intents and shows the chooser fragment
 * with a point and a label as its arguments. It checks the listed app and the intent started when
 * that app's row is clicked. The fragment is shown on a blank activity, and the main looper is
 * idled so the list binds. The list is then measured and laid out by hand so its rows exist as
 * child views.
 */
package injection

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.R
import geomath.GeoCoordinateSystem
import geomath.ParcelableGeoPoint2d
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The chooser, injected by the app's component, lists the apps that open a geo: point and hands the picked one the point. */
@RunWith(RobolectricTestRunner::class)
class ExternalNavigationChooserFragmentTest {

    @Test
    fun listsTheGeoAppsAndOpensThePointInThePickedOne() {
        val packageManager = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        packageManager.installPackage(PackageInfo().apply {
            packageName = "org.example.nav"
            // The label set here is what the chooser row is expected to show.
            applicationInfo = ApplicationInfo().apply { packageName = "org.example.nav"; nonLocalizedLabel = "Trail Nav" }
        })
        val component = ComponentName("org.example.nav", "org.example.nav.Main")
        packageManager.addActivityIfNotPresent(component)
        // The VIEW filter for the geo scheme is what lets this activity resolve for a geo: intent.
        packageManager.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("geo") })

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = ExternalNavigationChooserFragment().apply {
            // The point uuid, the point and the label go in as arguments before the fragment is
            // shown.
            arguments = bundleOf(
                ExternalNavigationChooserFragment.ARG_POINT_UUID to "p1",
                ExternalNavigationChooserFragment.ARG_POINT to ParcelableGeoPoint2d(45.5, -122.25, GeoCoordinateSystem.WGS84),
                ExternalNavigationChooserFragment.ARG_POINT_LABEL to "Camp"
            )
        }
        fragment.showNow(activity.supportFragmentManager, "chooser")
        // Idling runs the posted work, so the list has its items before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.chooser_app_list)
        // A RecyclerView creates no child views until it is measured and laid out, so both are
        // done by hand here.
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)

        val row = list.getChildAt(0)
        assertEquals(1, list.childCount)
        assertEquals("Trail Nav", row.findViewById<TextView>(R.id.external_navigation_app_label).text.toString())
        row.performClick()
        // The click starts an activity on the host, which is read back from the activity's shadow.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("org.example.nav", started.`package`)
        // The geo URI gives the point both as coordinates and as a query, with the label in
        // parentheses.
        assertEquals("geo:45.5,-122.25?q=45.5,-122.25(Camp)", started.dataString)
    }
}
