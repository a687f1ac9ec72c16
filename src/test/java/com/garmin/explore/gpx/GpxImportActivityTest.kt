/*
 * Drives the GPX import activity under Robolectric with a test application that hands out the app
 * component. A readable shared file should be imported into a new collection. The activity should
 * then start MainActivity with that collection's uuid in the navigation deep-link arguments, and
 * finish. The tags saved for that collection are read back from the component's data store. A
 * missing file or an unreadable file should show the failure view, each with its own message.
 */
package com.garmin.explore.gpx

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import app.injection.AccountDetailsSubcomponent
import app.injection.AppComponent
import app.injection.ComponentProvider
import com.garmin.android.apps.explore.R
import com.garmin.explore.library.datastore.CollectionObjectReference.Type
import java.io.File
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ui.collection.collectionitems.CollectionItemsFragmentArgs
import ui.collection.collectionitems.GpxImportResultType

/** The import screen, built from the app component: a shared GPX file becomes a collection that MainActivity opens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GpxImportActivityTest.App::class)
class GpxImportActivityTest {

    /** Stands for ExploreApplication (not in the build yet): it hands out its component. */
    class App : Application(), ComponentProvider {
        /**
         * Created on first access and reused, so the activity and the test read the same data
         * store.
         */
        override val component: AppComponent by lazy { AccountDetailsSubcomponent.create(this) }
    }

    private val app = RuntimeEnvironment.getApplication() as App

    /**
     * setup() runs the activity through create, start and resume before returning it.
     */
    private fun start(intent: Intent) =
        Robolectric.buildActivity(GpxImportActivity::class.java, intent).setup().get()

    @Test
    fun aSharedGpxFileBecomesACollectionThatMainActivityOpens() {
        // One waypoint and one two-point track, so the collection should receive a POINT tag and a
        // TRACK tag.
        val file = File(app.cacheDir, "Alps trip.gpx").apply {
            writeText("""<gpx version="1.1" creator="t"><wpt lat="45.5" lon="7.25"><name>Summit</name></wpt>
                <trk><name>Ridge</name><trkseg><trkpt lat="45.0" lon="7.0"/><trkpt lat="45.001" lon="7.001"/></trkseg></trk></gpx>""")
        }
        val activity = start(Intent(app, GpxImportActivity::class.java).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)))

        // The import finishes asynchronously. The loop idles the main looper every 20 ms until an
        // activity start appears, or gives up after 20 seconds.
        var next: Intent? = null
        val deadline = System.currentTimeMillis() + 20_000
        while (next == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(app).nextStartedActivity
        }

        assertNotNull(next)
        assertEquals("ui.MainActivity", next!!.component!!.className)
        // The fragment arguments come from the deep-link extras bundle that the navigation library
        // puts on the intent.
        val args = CollectionItemsFragmentArgs.fromBundle(
            next.getBundleExtra("android-support-nav:controller:deepLinkExtras")!!
        )
        assertEquals(GpxImportResultType.Success, args.gpxImportResultType)
        // The import activity finishes itself once it has handed over to MainActivity.
        assertTrue(activity.isFinishing)
        val store = app.component.getDataStore()
        // Read on a separate thread, since the data store is not to be queried on the main thread.
        val tags = Executors.newSingleThreadExecutor()
            .submit(Callable { store.getTagsByCollectionUuids(listOf(UUID.fromString(args.uuid))) }).get()
        // The new collection's uuid comes from the deep-link arguments, and its tags cover both
        // object types.
        assertEquals(setOf(Type.POINT, Type.TRACK), tags.map { it.info.objectType }.toSet())
    }

    @Test
    fun anIntentWithoutAFileShowsTheFailure() {
        // No EXTRA_STREAM: the failure is expected right after setup, with no waiting.
        val activity = start(Intent(app, GpxImportActivity::class.java))

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.import_failed_view).visibility)
        // A missing file shows the general GPX import message.
        assertEquals(app.getString(R.string.message_gpx_import_failed),
            activity.findViewById<android.widget.TextView>(R.id.import_failed_message).text.toString())
    }

    @Test
    fun anUnreadableFileShowsTheFailure() {
        // Text that is not GPX, so the import starts but fails while reading.
        val file = File(app.cacheDir, "broken.gpx").apply { writeText("not a gpx file") }
        val activity = start(Intent(app, GpxImportActivity::class.java).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)))

        val failed = activity.findViewById<View>(R.id.import_failed_view)
        // Like the success case, this polls the main looper, here until the failure view turns
        // visible or 10 seconds pass.
        val deadline = System.currentTimeMillis() + 10_000
        while (failed.visibility != View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(View.VISIBLE, failed.visibility)
        // An unreadable file shows the track import message, not the one for a missing file.
        assertEquals(app.getString(R.string.message_track_import_failed),
            activity.findViewById<android.widget.TextView>(R.id.import_failed_message).text.toString())
    }
}
