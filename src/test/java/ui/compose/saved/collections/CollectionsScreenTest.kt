/*
 * Drives the Saved tab's collection list and collection details fragments under Robolectric,
 * against the stores that the app component injects. Each test seeds data through the component on
 * the IO dispatcher. It then hosts the fragment in a bare AppCompatActivity whose content view
 * carries a NavController, and polls with waitUntil, which advances the main looper's clock
 * between checks. Results are read from the fragment's view model. The list test first uses texts,
 * which walks from Android views into Compose semantics nodes, to confirm that the screen
 * rendered.
 */
package ui.compose.saved.collections

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import app.library.entity.PartHistory
import app.library.entity.WaypointEntity
import com.garmin.explore.library.datastore.CollectionObjectReference
import app.injection.ComponentProvider
import com.garmin.explore.library.datastore.DbCoordinateSystem
import java.util.Date
import java.util.UUID
import ui.collection.CollectionUtils
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Saved tab's collections screens as the app's component injects them. */
@RunWith(RobolectricTestRunner::class)
class CollectionsScreenTest {
    /**
     * Each test reaches the app component by casting this application to ComponentProvider.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theCollectionsScreenListsTheSavedCollections() {
        val store = (app as ComponentProvider).component.getCollectionWriteDao()
        // Blocks until both collections are written, so they exist before the fragment first reads
        // the store.
        runBlocking(Dispatchers.IO) { listOf("Alps", "Coast").forEach { store.addCollectionSuspendable(it) } }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Attaches a NavController with no graph to the content view, so the fragment's navigation
        // lookup finds one.
        Navigation.setViewNavController(activity.findViewById(android.R.id.content), NavController(activity))
        val fragment = CollectionsFragment()
        // commitNow attaches the fragment at once, so its view model can be fetched right after.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        waitUntil {
            // Measured and laid out on each poll at 480 by 4000, so the Compose content gets a
            // size and its texts enter the semantics tree.
            activity.window.decorView.apply { measure(exactly(480), exactly(4000)); layout(0, 0, 480, 4000) }
            "All collections" in texts(activity.window.decorView)
        }
        // Under Robolectric the composition may not recompose after the first frame (see SavedTabTest), so the rows are read
        // from the state the fragment's view model gives the grid.
        @Suppress("UNCHECKED_CAST")
        val state = CollectionViewModel::class.java.getDeclaredField("uiStateFlow").apply { isAccessible = true }
            .get(ViewModelProvider(fragment)[CollectionViewModel::class.java]) as StateFlow<CollectionUiState>
        // Uses containsAll rather than equality, so other collections in the store do not fail the
        // check.
        waitUntil { state.value.collections.map { it.name }.containsAll(listOf("Alps", "Coast")) }
    }

    @Test
    fun openingACollectionShowsItsItems() {
        val component = (app as ComponentProvider).component
        // A fixed id, so the same waypoint can be named when linking it to the collection.
        val waypoint = UUID(23, 1)
        val history = PartHistory(Date(1_000), 1, false)
        val collection = runBlocking(Dispatchers.IO) {
            component.getDataStore().insertWaypoints(listOf(WaypointEntity(waypoint,
                WaypointEntity.DataPart(Date(2_000), null, 45.0, 7.0, DbCoordinateSystem.WGS84, "Hut", 1), history, history, null)), 3)
            // The !! fails the test if no collection comes back; the returned uuid is where the
            // waypoint is linked as a POINT.
            component.getCollectionWriteDao().addCollectionSuspendable("Alps")!!.uuid.also {
                CollectionUtils(component.getTransactionDao(), component.getDataStore())
                    .addLibraryItemsToCollections(listOf(waypoint to CollectionObjectReference.Type.POINT), listOf(it))
            }
        }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Navigation.setViewNavController(activity.findViewById(android.R.id.content), NavController(activity))
        val fragment = CollectionDetailsFragment().apply { arguments = bundleOf("collectionUuid" to collection.toString()) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        // ViewModelProvider on the fragment returns the instance the fragment itself created, so
        // this is the stream the screen reads.
        val state = ViewModelProvider(fragment)[CollectionDetailsViewModel::class.java].detailsUiStateStream()
        // Items stay null until they are loaded; both conditions must hold before the name and
        // items are asserted.
        waitUntil { state.value.uuid == collection && state.value.libraryUiState.libraryItems != null }
        assertEquals("Alps", state.value.name)
        assertEquals(listOf("Hut"), state.value.libraryUiState.libraryItems!!.map { it.name })
    }

    /** The texts that the Compose content shows. */
    private fun texts(view: View): List<String> = when (view) {
        is ViewRootForTest -> texts(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Collects each node's Text values, then its children's, depth first.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    /**
     * Runs up to 400 rounds. Each advances the main looper 20 ms of clock, checks, then sleeps 25
     * ms of real time so IO-thread work can finish. That gives about 8 s of looper time before the
     * test fails with "not reached".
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
