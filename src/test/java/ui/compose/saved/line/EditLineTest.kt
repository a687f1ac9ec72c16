/*
 * Opens EditLineFragment in a bare activity over the app's own data store, edits the loaded line
 * through its view model, presses Save and reads the stored line back. saveCourse writes both the
 * line row and its point data before the fragment exists, so the fragment finds them when it
 * loads. waitUntil alternates main-looper idling with real sleeps so that background work and UI
 * updates can both move forward.
 */
package ui.compose.saved.line

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import app.library.entity.LineEntity
import app.library.entity.PartHistory
import com.garmin.android.apps.explore.R
import com.garmin.explore.assets.LineColor
import app.injection.ComponentProvider
import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.explore.library.datastore.LineType
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto.LineData
import app.device.UnitId
import geo.GeoPacking
import geo.LongUnboxer
import java.time.Duration
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import librarydata.AndroidPlatformFileHelper
import librarydata.LineDataStoreFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A saved line's edit screen, opened from the Saved tab, as the app's component injects it. */
@RunWith(RobolectricTestRunner::class)
class EditLineTest {
    private val app = RuntimeEnvironment.getApplication()
    private val uuid = UUID(16, 2)
    /**
     * Reads and writes go through the app component's data store, the same source the injected
     * screen draws from.
     */
    private val collections = (app as ComponentProvider).component.getDataStore()

    private fun saveCourse() {
        // One PartHistory instance is reused for every part of the entity.
        val history = PartHistory(Date(1_000), 3)
        // The insert runs on the IO dispatcher and blocks until it finishes, so the row exists
        // before the screen opens.
        runBlocking(Dispatchers.IO) {
            collections.insertLines(listOf(LineEntity(uuid, Date(2_000), history, history, 45.0, 7.0, DbCoordinateSystem.WGS84,
                "Ridge loop", history, 3, LineType.COURSE, UnitId(9u), history, 1, 0, history, null, null, null, history)), 3)
        }
        // Two positions 0.01° apart along 7°E, paired in order with the altitudes 100 and 300
        // below.
        val positions = listOf(GeoPacking.pack(LongUnboxer.instance, 45.0, 7.0), GeoPacking.pack(LongUnboxer.instance, 45.01, 7.0))
        LineDataStoreFactory(AndroidPlatformFileHelper(app)).createStore().putLineData(uuid, LineData.newBuilder()
            .setPointsPart(LineData.PointsPart.newBuilder().addAllPositions(positions).addAllAltitudes(listOf(100f, 300f))).build())
    }

    private fun <F : androidx.fragment.app.Fragment> open(fragment: F): AppCompatActivity {
        saveCourse()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Giving the content view a NavController lets the fragment look one up from its view,
        // even though no graph is set.
        Navigation.setViewNavController(activity.findViewById(android.R.id.content), NavController(activity))
        // The fragment reads the line's id from "lineUuid" as a string.
        fragment.arguments = bundleOf("lineUuid" to uuid.toString())
        // commitNow attaches the fragment at once, so its view and model exist by the time open
        // returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity
    }

    @Test
    fun savingAnEditedLineStoresItsNameAndColour() {
        val fragment = EditLineFragment()
        val activity = open(fragment)
        // Taken from the fragment's own store; the wait below only passes if this is the model
        // that loaded the line.
        val model = ViewModelProvider(fragment)[EditLineViewModel::class.java]
        waitUntil { model.baselineFlow.value?.uuid == uuid }
        model.updateName("Ridge loop north")
        model.updateColor(LineColor.RED)
        // Save is clicked only once it shows as enabled after the two edits.
        waitUntil { activity.findViewById<android.view.View>(R.id.saveButton).isEnabled }
        activity.findViewById<android.view.View>(R.id.saveButton).performClick()
        // The stored name is polled until it changes, then the stored line's colour index is
        // checked against RED's.
        waitUntil { runBlocking(Dispatchers.IO) { collections.getLineSuspend(uuid) }?.name == "Ridge loop north" }
        assertEquals(LineColor.RED.index, runBlocking(Dispatchers.IO) { collections.getLineSuspend(uuid) }?.colorIndex)
    }

    /**
     * Runs up to 400 rounds. Each round runs 20 ms of main-looper time, checks the condition, then
     * sleeps 25 ms of real time, so a condition gets about 10 s of real waiting before the test
     * fails with "not reached".
     */
    private fun waitUntil(condition: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(25)
        }
        assertTrue("not reached", false)
    }
}
