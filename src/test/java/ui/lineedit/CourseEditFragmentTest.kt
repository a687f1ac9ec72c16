/*
 * Runs the whole app through MainActivity to build a course by hand. It goes from the map fragment
 * under the NavHostFragment through the course tutorial to the editor, adds two points with
 * synthetic touches, saves, and checks both the data store and the back stack. Every step finishes
 * asynchronously, so each is followed by waitUntil. That helper pumps the main looper, lays the
 * window out at 480 by 1000 and polls a condition, failing with the visible texts after 400
 * rounds.
 */
package ui.lineedit

import android.content.ComponentName
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.injection.ComponentProvider
import application.AndroidProcessRunner
import com.garmin.explore.library.datastore.LineType
import com.garmin.android.apps.explore.R
import java.time.Duration
import map.MapEngineService
import map.download.MapDownloadService
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sync.SyncSchedulerAndroidService
import ui.MainActivity
import ui.details.line.LineDetailsFragment
import ui.lineedit.coursetutorial.CourseTutorialMainFragment
import ui.map.MapFragment

/**
 * The map's create course, past the tutorial, opens the course editor; two taps on its map add two points and save stores the
 * course and opens its details, from which back returns to the map.
 */
@RunWith(AndroidProcessRunner::class)
class CourseEditFragmentTest {

    @Test
    fun aCourseMadeByTapsOnTheMapIsSaved() {
        val app = RuntimeEnvironment.getApplication()
        // Binding to these services is made to fail, so none of them starts under the test.
        listOf(SyncSchedulerAndroidService::class.java, MapEngineService::class.java, MapDownloadService::class.java)
            .forEach { shadowOf(app).declareComponentUnbindable(ComponentName(app, it)) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = main.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
        (host.childFragmentManager.primaryNavigationFragment as MapFragment).createCourse()
        waitUntil(main) { host.childFragmentManager.primaryNavigationFragment is CourseTutorialMainFragment }
        // The skip item is run through the tutorial toolbar's menu, as a tap on it would be.
        toolbar(host.childFragmentManager.primaryNavigationFragment!!).menu.performIdentifierAction(R.id.menuItemSkipTutorial, 0)
        waitUntil(main) { (host.childFragmentManager.primaryNavigationFragment as? CourseEditFragment)?.view != null }

        val editor = host.childFragmentManager.primaryNavigationFragment as CourseEditFragment
        // Point counts are searched for in every TextView of the window, whichever view shows
        // them.
        waitUntil(main) { "0 points" in texts(main.window.decorView) }
        // Straight lines: the stand-in map engine has no router to follow roads with.
        editor.requireView().findViewById<View>(R.id.snapModeButton).performClick()
        // Coordinates are window pixels of the 480 by 1000 layout that waitUntil applies.
        tap(editor.requireView().findViewById(R.id.map), 150f, 300f)
        waitUntil(main) { "1 point" in texts(main.window.decorView) }
        tap(editor.requireView().findViewById(R.id.map), 300f, 600f)
        waitUntil(main) { toolbar(editor).menu.findItem(R.id.menuItemSave).isEnabled && "2 points" in texts(main.window.decorView) }
        toolbar(editor).menu.performIdentifierAction(R.id.menuItemSave, 0)

        val lines = (app as ComponentProvider).component.getDataStore().getUnorganizedCollectionLines(listOf(LineType.COURSE))
        // Each poll reads the current course list and looks for the editor's own line UUID.
        waitUntil(main) { lines.blockingFirst().any { it.uuid == editor.lineUuid() } }

        // The new course's details replace the editor and its tutorial: back returns to the map.
        waitUntil(main) { host.childFragmentManager.primaryNavigationFragment is LineDetailsFragment }
        main.onBackPressedDispatcher.onBackPressed()
        waitUntil(main) { host.childFragmentManager.primaryNavigationFragment is MapFragment }
    }

    private fun toolbar(fragment: Fragment): Toolbar = fragment.requireView().findViewById(R.id.toolbar)

    /**
     * Sends a down and, 50 ms later, an up at the same spot: a plain tap with no movement.
     */
    private fun tap(map: View, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        map.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        map.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /**
     * Each of up to 400 rounds advances the main looper by 20 ms and then sleeps 25 ms of real
     * time for other threads. The wait therefore covers 8 s of looper time.
     */
    private fun waitUntil(activity: MainActivity, condition: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // Layout is redone every round, so views added since the last round have sizes before
            // the condition reads them.
            activity.window.decorView.apply { measure(exactly(480), exactly(1000)); layout(0, 0, 480, 1000) }
            if (condition()) return
            Thread.sleep(25)
        }
        // The failure message lists every text in the window at that moment.
        assertTrue("not reached: " + texts(activity.window.decorView), false)
    }

    /**
     * Walks the tree depth first in child order. Views that are neither a TextView nor a ViewGroup
     * contribute nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
}
