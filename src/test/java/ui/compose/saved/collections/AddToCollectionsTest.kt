/*
 * Places a real AddToCollectionsFragment in a plain AppCompatActivity, with a NavController set on
 * the content view, over the app's injected component and its database. A course line and a
 * collection named Alps are inserted first. The test then waits for the view model to list
 * collections, rebuilds the fragment view, and clicks Alps and then Done through Compose
 * semantics. The result is read back from the database through CollectionUtils. Unlike idleUntil
 * in the activity files, waitUntil here fails the test when its rounds run out.
 */
package ui.compose.saved.collections

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import app.device.UnitId
import app.library.entity.LineEntity
import app.library.entity.PartHistory
import app.injection.ComponentProvider
import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.explore.library.datastore.LineType
import java.time.Duration
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.collection.CollectionUtils

/** A saved line's "add to collection" screen, as the app's component injects it. */
@RunWith(RobolectricTestRunner::class)
class AddToCollectionsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun pickingACollectionAndTappingDoneAddsTheLineToIt() {
        val component = (app as ComponentProvider).component
        val line = UUID(29, 1)
        val history = PartHistory(Date(1_000), 3)
        // Both writes run on IO before the fragment exists; the block returns the new collection's
        // uuid, which later checks compare against.
        val collection = runBlocking(Dispatchers.IO) {
            component.getDataStore().insertLines(listOf(LineEntity(line, Date(2_000), history, history, 45.0, 7.0,
                DbCoordinateSystem.WGS84, "Ridge loop", history, 3, LineType.COURSE, UnitId(9u), history, 1, 0, history, null, null,
                null, history)), 3)
            component.getCollectionWriteDao().addCollectionSuspendable("Alps")!!.uuid
        }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // A NavController set on the content view lets navigation lookups from the fragment's
        // views find one.
        Navigation.setViewNavController(activity.findViewById(android.R.id.content), NavController(activity))
        // The arguments give the line's uuid and its type as text, matching the COURSE row
        // inserted above.
        val fragment = AddToCollectionsFragment().apply { arguments = bundleOf("itemUuid" to line.toString(), "itemType" to "COURSE") }
        // commitNow creates the fragment and its view before the waits begin.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        // Under Robolectric the composition may not recompose (see SavedTabTest): once the view model holds the collections,
        // the fragment's view is built again from it.
        val model = ViewModelProvider(fragment)[AddToCollectionViewModel::class.java]
        waitUntil { model.contentState.value == AddToCollectionContentState.CollectionList }
        // Detaching and attaching rebuilds the fragment view, so the new composition starts from
        // the state that now holds the list.
        redraw(activity, fragment)
        // With whenEnabled false, a node marked disabled is clicked as well.
        waitUntil { click(activity, "Alps", whenEnabled = false) }
        waitUntil { model.selectedCollections.value == listOf(collection) }
        waitUntil { click(activity, "Done", whenEnabled = false) }
        val utils = CollectionUtils(component.getTransactionDao(), component.getDataStore())
        // Each round reads the first emission of the item's collections flow on IO until it is
        // exactly the one collection.
        waitUntil { runBlocking(Dispatchers.IO) { utils.getCollectionsForGivenItem(line).first() } == listOf(collection) }
    }

    private fun redraw(activity: AppCompatActivity, fragment: AddToCollectionsFragment) {
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
    }

    /** Clicks the clickable node that shows [text]; false while there is none (or it is disabled). */
    private fun click(activity: AppCompatActivity, text: String, whenEnabled: Boolean): Boolean {
        // The window is laid out at 480 by 2000 before each search, so the Compose views are
        // measured before their semantics are read.
        activity.window.decorView.apply { measure(exactly(480), exactly(2000)); layout(0, 0, 480, 2000) }
        // Searches every Compose root's unmerged tree, depth first, and takes the first clickable
        // node for which text equals one of the strings it or its descendants hold.
        val node = roots(activity.window.decorView).flatMap { all(it) }.firstOrNull {
            it.config.getOrNull(SemanticsActions.OnClick) != null && text in texts(it) &&
                !(whenEnabled && it.config.getOrNull(SemanticsProperties.Disabled) != null)
        } ?: return false
        node.config[SemanticsActions.OnClick].action!!.invoke()
        return true
    }

    /**
     * Walks the view tree: each Compose root contributes its unmerged semantics root, and any
     * other leaf view contributes nothing.
     */
    private fun roots(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    /**
     * A node's own Text entries plus those of all its descendants, so a clickable row matches a
     * label held by a child node.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    /**
     * Each round advances the main looper's clock by 20 ms and sleeps 25 ms for background work;
     * after 400 rounds it fails with "not reached".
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
