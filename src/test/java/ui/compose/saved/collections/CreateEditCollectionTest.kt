package ui.compose.saved.collections

import android.os.Looper
import android.provider.Settings
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import app.library.entity.PartHistory
import app.library.entity.WaypointEntity
import com.garmin.android.apps.explore.R
import com.garmin.explore.library.datastore.CollectionObjectReference
import com.garmin.explore.library.datastore.DbCoordinateSystem
import java.util.UUID
import ui.NavGraphTest
import ui.collection.CollectionUtils
import android.view.WindowManagerGlobal
import app.injection.ComponentProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import java.time.Duration
import java.util.Date
import kotlin.coroutines.ContinuationInterceptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** The collections screen's "new collection", "edit" and "add items" pages, as the app's component injects them. */
@RunWith(RobolectricTestRunner::class)
class CreateEditCollectionTest {
    /**
     * Compose runs its screens on one main-thread dispatcher for the whole process. Robolectric empties the main
     * looper between tests, and with it the dispatch that dispatcher had posted for an earlier test's compose work;
     * the dispatcher still counts it as posted and posts none again, so no compose screen would update after its first
     * frame. Its dispatch is run here, as the looper would have run it. The earlier tests' screens then ask for frames
     * again, as does an open popup, every frame: frames come only as the waits below advance the clock.
     */
    @Before
    fun runComposeDispatchLeftByEarlierTests() {
        ShadowChoreographer.setPaused(true)
        val main = AndroidUiDispatcher.Main[ContinuationInterceptor]!!
        (main.javaClass.getDeclaredField("dispatchCallback").apply { isAccessible = true }.get(main) as Choreographer.FrameCallback)
            .doFrame(System.nanoTime())
    }

    @Test
    fun namingANewCollectionAndConfirmingStoresIt() {
        // What the collections screen's create button passes (CollectionsFragmentDirections.toCreateEditCollection).
        val (activity, fragment) = open(ActionType.CreateNewCollection, null, null)

        waitUntil {
            nodes(activity).firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null }
                ?.let { it.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Alps")) } == true
        }
        // The field reports the name to the screen's view model, which the confirm icon creates the collection from.
        val model = ViewModelProvider(fragment)[CreateEditCollectionViewModel::class.java]
        waitUntil { model.newCollectionStateHolder.value.name == "Alps" }
        clickConfirm(activity)
        // Read back as the app reads its collections (the screen's own list, over the app's database), not through a
        // second database instance, whose connections don't reliably see the app's writes under Robolectric.
        waitUntil { model.collectionsFlow.value.any { it.name == "Alps" } }
    }

    @Test
    fun theAllCollectionsSortButtonReordersByTheNamePicked() {
        val store = (RuntimeEnvironment.getApplication() as ComponentProvider).component.getCollectionWriteDao()
        // B is the newer, so the default sort (last modified) lists B first.
        val b = runBlocking(Dispatchers.IO) { store.addCollectionSuspendable("A", Date(1_000)); store.addCollectionSuspendable("B", Date(2_000))!! }
        // As with animations off on a device: the sort menu opens and closes without animating.
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        // What the collection details page's add items passes.
        val (activity, fragment) = open(ActionType.AddItems, b.uuid.toString(), "B")
        val model = ViewModelProvider(fragment)[CreateEditCollectionViewModel::class.java]
        waitUntil { model.collectionsFlow.value.map { it.name } == listOf("B", "A") }

        click(activity, "View all")
        click(activity, "Last modified")
        click(activity, "Name (A-Z)")
        waitUntil { model.collectionsFlow.value.map { it.name } == listOf("A", "B") }
        click(activity, "Name (A-Z)")
        click(activity, "Name (Z-A)")
        waitUntil { model.collectionsFlow.value.map { it.name } == listOf("B", "A") }
    }

    @Test
    fun editingACollectionRenamesItAndAddsNone() {
        val component = (RuntimeEnvironment.getApplication() as ComponentProvider).component
        val history = PartHistory(Date(1_000), 1, false)
        val camps = runBlocking(Dispatchers.IO) {
            component.getDataStore().insertWaypoints(listOf(WaypointEntity(UUID(63, 1),
                WaypointEntity.DataPart(Date(2_000), null, 45.0, 7.0, DbCoordinateSystem.WGS84, "Camp", 1), history, history, null)), 3)
            component.getCollectionWriteDao().addCollectionSuspendable("Lakes")
            component.getCollectionWriteDao().addCollectionSuspendable("Trail Camps")!!.uuid.also {
                CollectionUtils(component.getTransactionDao(), component.getDataStore())
                    .addLibraryItemsToCollections(listOf(UUID(63, 1) to CollectionObjectReference.Type.POINT), listOf(it))
            }
        }
        // What a collection's More collection options → Edit passes (CollectionDetailsFragment).
        val (activity, fragment) = open(ActionType.EditCollection, camps.toString(), "Trail Camps")

        // The name field opens with the collection's name, and takes focus once the collection's waypoint is loaded.
        val field = { nodes(activity).firstOrNull { it.config.getOrNull(SemanticsProperties.EditableText) != null } }
        waitUntil { field()?.let { it.config[SemanticsProperties.EditableText].text == "Trail Camps" && it.config[SemanticsProperties.Focused] } == true }
        field()!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Trail Camps 2"))
        val model = ViewModelProvider(fragment)[CreateEditCollectionViewModel::class.java]
        waitUntil { model.newCollectionStateHolder.value.name == "Trail Camps 2" && model.newCollectionStateHolder.value.itemList.size == 1 }
        clickConfirm(activity)
        // Renamed in place, its waypoint kept, and no third collection.
        waitUntil {
            model.collectionsFlow.value.map { it.name to it.numberOfWaypoints }.toSet() == setOf("Lakes" to 0, "Trail Camps 2" to 1)
        }
    }

    @Test
    fun newCollectionOnTheMapsCollectionPageOpensTheCreatePage() {
        // With no collection the page closes itself.
        val store = (RuntimeEnvironment.getApplication() as ComponentProvider).component.getCollectionWriteDao()
        runBlocking(Dispatchers.IO) { store.addCollectionSuspendable("Lakes") }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The app's graph at the page that the map's action_map_to_collection_fragment opens; destinations are recorded.
        val nav = NavController(activity).apply {
            navigatorProvider.addNavigator(NavGraphTest.FragmentDestinations())
            navigatorProvider.addNavigator("dialog", NavGraphTest.FragmentDestinations())
            setGraph(R.navigation.nav_graph)
            navigate(R.id.collection_fragment)
        }
        Navigation.setViewNavController(activity.findViewById(android.R.id.content), nav)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, CollectionsFragment()).commitNow()

        // The grid's first item, "New collection" (its button reads out no text).
        waitUntil {
            nodes(activity).firstOrNull { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }?.let { all(it) }
                ?.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null }?.let { it.config[SemanticsActions.OnClick].action!!.invoke() } == true
        }
        assertEquals(R.id.createEditCollectionFragment, nav.currentDestination!!.id)
        assertEquals(ActionType.CreateNewCollection, CreateEditCollectionFragmentArgs.fromBundle(nav.currentBackStackEntry!!.arguments!!).actionType)
    }

    @Test
    fun switchingARuleOffOnTheRulesPageClosesItsPanel() {
        val activity = open(ActionType.CreateNewCollection, null, null).first
        click(activity, "Create rules")
        click(activity, "Item type")
        click(activity, "Waypoints")
        // Switched off, the rule has no value while its panel fades out.
        click(activity, "Item type")
        waitUntil { nodes(activity).none { "Courses" in texts(it) } }
    }

    /** Opens the page with the arguments that its caller passes. */
    private fun open(actionType: ActionType, collectionUuid: String?, collectionName: String?): Pair<AppCompatActivity, CreateEditCollectionFragment> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Navigation.setViewNavController(activity.findViewById(android.R.id.content), NavController(activity))
        val fragment = CreateEditCollectionFragment().apply {
            arguments = bundleOf("actionType" to actionType, "collectionUuid" to collectionUuid, "collectionName" to collectionName)
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity to fragment
    }

    /** Taps the top bar's confirm icon: the rightmost clickable without text in the bar, once both of its icons are there. */
    private fun clickConfirm(activity: AppCompatActivity) = waitUntil {
        nodes(activity).filter {
            it.config.getOrNull(SemanticsActions.OnClick) != null && texts(it).isEmpty() && it.boundsInRoot.top < 200f
        }.takeIf { it.size >= 2 }?.maxByOrNull { it.boundsInRoot.left }?.let { it.config[SemanticsActions.OnClick].action!!.invoke() } == true
    }

    /** Taps the clickable that shows [text], in the activity or in a popup such as the sort menu. */
    private fun click(activity: AppCompatActivity, text: String) = waitUntil {
        nodes(activity).lastOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null && text in texts(it) }
            ?.let { it.config[SemanticsActions.OnClick].action!!.invoke() } == true
    }

    private fun nodes(activity: AppCompatActivity): List<SemanticsNode> {
        activity.window.decorView.apply { measure(exactly(480), exactly(2000)); layout(0, 0, 480, 2000) }
        @Suppress("UNCHECKED_CAST")
        val windows = WindowManagerGlobal::class.java.getDeclaredField("mViews").apply { isAccessible = true }
            .get(WindowManagerGlobal.getInstance()) as List<View>
        return windows.flatMap { roots(it) }.flatMap { all(it) }
    }

    @OptIn(ExperimentalComposeUiApi::class)
    private fun roots(view: View): List<SemanticsNode> = when (view) {
        // Robolectric draws nothing, so the pass that subcomposes (a Scaffold's slots, a popup's menu) is run here.
        is ViewRootForTest -> listOf(view.apply { measureAndLayoutForTest() }.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    private fun waitUntil(condition: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(25)
        }
        assertTrue("not reached", false)
    }
}
