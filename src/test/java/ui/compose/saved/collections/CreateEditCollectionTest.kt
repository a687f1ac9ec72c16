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
import androidx.compose.ui.text.AnnotatedString
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The collections screen's "new collection" page, as the app's component injects it. */
@RunWith(RobolectricTestRunner::class)
class CreateEditCollectionTest {
    @Test
    fun namingANewCollectionAndConfirmingStoresIt() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Navigation.setViewNavController(activity.findViewById(android.R.id.content), NavController(activity))
        // What the collections screen's create button passes (CollectionsFragmentDirections.toCreateEditCollection).
        val fragment = CreateEditCollectionFragment().apply {
            arguments = bundleOf("actionType" to ActionType.CreateNewCollection, "collectionUuid" to null, "collectionName" to null)
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        waitUntil {
            nodes(activity).firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null }
                ?.let { it.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Alps")) } == true
        }
        // The field reports the name to the screen's view model, which the confirm icon creates the collection from.
        val model = ViewModelProvider(fragment)[CreateEditCollectionViewModel::class.java]
        waitUntil { model.newCollectionStateHolder.value.name == "Alps" }
        // The top bar's confirm icon: the rightmost clickable without text in the bar, once both of its icons are there.
        waitUntil {
            nodes(activity).filter {
                it.config.getOrNull(SemanticsActions.OnClick) != null && texts(it).isEmpty() && it.boundsInRoot.top < 200f
            }.takeIf { it.size >= 2 }?.maxByOrNull { it.boundsInRoot.left }?.let { it.config[SemanticsActions.OnClick].action!!.invoke() } == true
        }
        // Read back as the app reads its collections (the screen's own list, over the app's database), not through a
        // second database instance, whose connections don't reliably see the app's writes under Robolectric.
        waitUntil { model.collectionsFlow.value.any { it.name == "Alps" } }
    }

    private fun nodes(activity: AppCompatActivity): List<SemanticsNode> {
        activity.window.decorView.apply { measure(exactly(480), exactly(2000)); layout(0, 0, 480, 2000) }
        return roots(activity.window.decorView).flatMap { all(it) }
    }

    private fun roots(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    private fun waitUntil(condition: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(25)
        }
        assertTrue("not reached", false)
    }
}
