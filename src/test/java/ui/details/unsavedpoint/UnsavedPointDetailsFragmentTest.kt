/*
 * Opens the unsaved-point details screen in the main activity for the second of three points of a
 * course being edited. It waits until the name and a coordinate show, then renames the point
 * through the fragment. The rename must show on screen and reach the activity-scoped line edit
 * view model as exactly one EditPoint operation carrying the new name.
 */
package ui.details.unsavedpoint

import android.content.ComponentName
import android.os.Looper
import android.os.ParcelUuid
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import application.AndroidProcessRunner
import com.garmin.android.apps.explore.R
import com.garmin.fit.CoursePoint
import geomath.GeoPoint2d
import geomath.toParcelable
import java.time.Duration
import java.util.UUID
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
import ui.lineedit.EditPoint
import ui.lineedit.LineEditPoint
import ui.lineedit.LineEditSharedViewModel

/** A point of a course being edited, opened in the app: its name and coordinates show, and a rename goes to the course editor. */
@RunWith(AndroidProcessRunner::class)
class UnsavedPointDetailsFragmentTest {

    @Test
    fun anEditedCoursesPointShowsAndARenameGoesToTheEditor() {
        val app = RuntimeEnvironment.getApplication()
        // Binding to these services fails under this declaration, so the activity starts without
        // them.
        listOf(SyncSchedulerAndroidService::class.java, MapEngineService::class.java, MapDownloadService::class.java)
            .forEach { shadowOf(app).declareComponentUnbindable(ComponentName(app, it)) }
        // All three points share this line id.
        val line = ParcelUuid(UUID.randomUUID())
        // The three points share latitude 45.0 and differ in longitude: 7.0, 7.5 and 8.0.
        val points = listOf("Start" to 7.0, "Bridge" to 7.5, "End" to 8.0).map { (name, lon) ->
            LineEditPoint(line, name, null, GeoPoint2d(45.0, lon).toParcelable(), null, null, 0, CoursePoint.GENERIC)
        }

        // Resumes the activity and runs its posted work so the nav host exists.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = main.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
        // Selected index 1 picks "Bridge", the middle point.
        host.navController.navigate(R.id.unsavedPointDetails,
            bundleOf("parcelableLineEditPointsWithSelected" to ParcelableLineEditPointsWithSelected(points, 1)))

        waitUntil(main) { "Bridge" in it && it.any { t -> "45" in t } }
        // The shared view model is scoped to the activity, and subscribing before the rename
        // records every operation the fragment sends.
        val operations = ViewModelProvider(main)[LineEditSharedViewModel::class.java].operationsObservable.test()
        (host.childFragmentManager.primaryNavigationFragment as UnsavedPointDetailsFragment).onObjectRenamed("Ford")
        waitUntil(main) { "Ford" in it }
        // single() requires exactly one operation; it must be an EditPoint whose new point has the
        // new name.
        assertEquals("Ford", (operations.values().single() as EditPoint).newLineEditPoint.name)
    }

    /**
     * Polls up to 400 times with a 20 ms looper advance, a 480 by 4000 layout and a 25 ms sleep;
     * fails with the last texts.
     */
    private fun waitUntil(activity: MainActivity, condition: (List<String>) -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            val root = activity.window.decorView.apply { measure(exactly(480), exactly(4000)); layout(0, 0, 480, 4000) }
            if (condition(texts(root))) return
            Thread.sleep(25)
        }
        assertTrue("not reached: " + texts(activity.window.decorView), false)
    }

    /**
     * Collects texts depth first from the window's view tree.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
}
