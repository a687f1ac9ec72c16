/*
 * Hosts a MapSnapshotFragment in a Robolectric activity that records whatever reaches it as
 * SnapshotResultListener, then checks that a string id given to deleteSnapshots arrives as a
 * parsed UUID. The App subclass supplies an injector whose inject does nothing, so the fragment
 * attaches without a dependency graph.
 */
package ui.map

import androidx.fragment.app.FragmentActivity
import com.synenex.map_snapshots_database.SnapshotType
import dagger.android.AndroidInjector
import hf.InjectingApplication
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ui.SnapshotResultListener

/** The collection screens hand the ids of their visible items to the activity's snapshot observer as the UUIDs it keys them by. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MapSnapshotFragmentTest.App::class)
class MapSnapshotFragmentTest {

    /**
     * Its injector has an empty body, so any injection the fragment asks for leaves its fields
     * untouched.
     */
    class App : InjectingApplication() {
        override fun androidInjector() = AndroidInjector<Any> { }
    }

    /**
     * Keeps every element of each list it is handed, in arrival order, so the test can compare the
     * whole sequence; refresh requests are ignored.
     */
    class Host : FragmentActivity(), SnapshotResultListener {
        val snapshots = mutableListOf<Any?>()
        override fun onSnapshotsAvailable(placeSnapshots: List<*>, type: SnapshotType) {
            snapshots.addAll(placeSnapshots)
        }
        override fun onRefresh() = Unit
    }

    @Test
    fun visibleItemsReachTheObserverAsUuids() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val fragment = MapSnapshotFragment()
        // commitNow attaches the fragment to Host at once, before deleteSnapshots runs; a plain
        // commit would still be pending at that point.
        host.supportFragmentManager.beginTransaction().add(fragment, null).commitNow()
        val uuid = UUID.randomUUID()

        fragment.deleteSnapshots(listOf(uuid.toString()), SnapshotType.COLLECTION)

        // The expected list holds the UUID object and not its string, so an id passed on unparsed
        // fails the equality.
        assertEquals(listOf<Any>(uuid), host.snapshots)
    }
}
