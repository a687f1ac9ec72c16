/*
 * Runs PlaybackFragment in a bare AppCompatActivity, with its data coming from the app's own
 * component and line data store. The first test stores a track of four points a minute apart,
 * waits until playback runs, pauses it and checks the seek bar then stays still; the second checks
 * that three toolbar icons have drawables. open() gives the fragment a NavController and commits
 * it synchronously, and the two wait helpers pump the main looper, one for a wall-clock time and
 * one until a condition holds.
 */
package ui.collection.playback

import android.os.Looper
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.Navigation
import app.device.UnitId
import app.library.entity.LineEntity
import app.library.entity.PartHistory
import com.garmin.android.apps.explore.R
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto.LineData
import app.injection.ComponentProvider
import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.explore.library.datastore.LineType
import geo.GeoPacking
import geo.LongUnboxer
import java.util.Date
import java.util.UUID
import java.util.concurrent.Executors
import librarydata.AndroidPlatformFileHelper
import librarydata.LineDataStoreFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A saved track opened in the playback screen, as the app's component injects it: it plays, and play/pause stops it. */
@RunWith(RobolectricTestRunner::class)
class PlaybackFragmentTest {

    @Test
    fun aSavedTrackPlaysAndPauseStopsIt() {
        val app = RuntimeEnvironment.getApplication()
        val track = PartHistory(Date(1_000), 3).let {
            LineEntity(UUID.randomUUID(), Date(2_000), it, it, 45.0, 7.0, DbCoordinateSystem.WGS84, "Ridge", it, 3,
                LineType.TRACK, UnitId(9u), it, 1, 0, it, null, null, null, it)
        }
        // Writes the line row off the main thread and blocks on get(), so it is stored before the
        // screen opens.
        Executors.newSingleThreadExecutor().submit {
            (app as ComponentProvider).component.getDataStore().insertLines(listOf(track), 3)
        }.get()
        // Timestamps 1000 to 1180, 60 apart, span 180; only the first point is flagged as a start.
        LineDataStoreFactory(AndroidPlatformFileHelper(app)).createStore().putLineData(track.uuid, LineData.newBuilder()
            .setPointsPart(LineData.PointsPart.newBuilder()
                .addAllPositions((0..3).map { GeoPacking.pack(LongUnboxer.instance, 45.0 + it * 0.001, 7.0) })
                .addAllTimestamps(listOf(1_000, 1_060, 1_120, 1_180))
                .addAllStartFlags(listOf(true, false, false, false))).build())
        val screen = open(track.uuid.toString())
        val seekBar = screen.requireView().findViewById<SeekBar>(R.id.playback_seek_bar)

        // Max 180 is the track's span, shown below as 00:03:00; progress above zero shows playback
        // has started.
        waitUntil { seekBar.max == 180 && seekBar.progress > 0 }
        assertEquals("00:03:00", screen.requireView().findViewById<TextView>(R.id.playback_duration).text.toString())
        screen.requireView().findViewById<android.view.View>(R.id.playback_play_pause).performClick()
        // The first wait lets the pause settle; the progress read after it must then not move
        // during the second.
        idleFor(1_500)
        val paused = seekBar.progress
        idleFor(1_500)
        assertEquals(paused, seekBar.progress)
    }

    @Test
    fun settingsUndoAndRedoShowPictures() {
        val screen = open()
        for (id in listOf(R.id.playback_settings, R.id.playback_undo, R.id.playback_redo)) {
            assertNotNull(screen.requireView().findViewById<ImageView>(id).drawable)
        }
    }

    /**
     * A NavController set on the content view lets the fragment find one without a nav host;
     * commitNow makes the view exist on return, and the uuids go in as a string array, empty when
     * none are given.
     */
    private fun open(vararg lineUuids: String): PlaybackFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Navigation.setViewNavController(activity.findViewById(android.R.id.content), NavController(activity))
        val screen = PlaybackFragment().apply { arguments = bundleOf("lineUuids" to lineUuids) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        return screen
    }

    /**
     * Wall-clock wait that keeps running main-looper tasks every 25 ms.
     */
    private fun idleFor(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
    }

    /**
     * At most 400 rounds of about 25 ms each, then fails.
     */
    private fun waitUntil(condition: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("not reached")
    }
}
