/*
 * Renders real lazy layouts in a Robolectric activity and checks the scrub-tool helpers, which
 * read counts, sizes and offsets from a list or grid state according to the ScrollStateType
 * passed. After each setContent, idle() drains the main looper so composition and layout finish;
 * until then the state holds no laid-out items to read.
 */
package ui.compose.util

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class LazyScrollStateTest {

    /**
     * setup() creates, starts and resumes the activity, so setContent composes at once.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    /**
     * An icon with a fixed intrinsic size and an empty onDraw gives the scrub tool a definite size
     * without any drawable resource.
     */
    private val icon = object : Painter() {
        override val intrinsicSize = Size(24f, 48f)
        override fun DrawScope.onDraw() {}
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun scrubToolListReadsTheListsLayoutAndScrolls() {
        val state = LazyListState()
        activity.setContent {
            LazyColumnWithScrubTool(state = state, icon = icon) {
                // Fifty rows of 100 dp cannot all fit on screen, so the visible count must land
                // between 1 and 49.
                items(50) { Text("row $it", Modifier.height(100.dp)) }
            }
        }
        idle()
        val type = ScrollStateType.LazyListType
        assertEquals(50, getItemCount(state, type))
        assertTrue(getVisibleItemCount(state, type) in 1..49)
        // Every row has the same height, so item 0's size equals the first visible item's size.
        assertEquals(getFirstVisibleItemSize(state, type), getItemSize(state, 0, type))

        // Jumps to item 10 with 30 px of it scrolled off the top; the next idle applies the new
        // layout before the reads below.
        runBlocking { scrollToItem(state, type, 10, 30) }
        idle()
        assertEquals(10, getFirstVisibleLineIndex(state, type, 0))
        assertEquals(30, getFirstVisibleItemScrollOffset(state, type))
    }

    @Test
    fun gridCountsItemsAndTwoColumnRows() {
        val state = LazyGridState()
        activity.setContent {
            LazyVerticalGrid(GridCells.Fixed(2), state = state) {
                // Seven 50 dp cells in two columns need four rows, which fit on screen.
                items(7) { Text("cell $it", Modifier.height(50.dp)) }
            }
        }
        idle()
        val type = ScrollStateType.LazyGridType
        // All seven cells fit: the visible count is the cells, not the rows, so the scrub tool stays hidden.
        assertEquals(7, getVisibleItemCount(state, type))
        assertEquals(7, getItemCount(state, type))
        // Seven cells in two columns make four rows; behind a full-width header the other six make three.
        assertEquals(4, getHalfVisibleCount(state, type, 0))
        assertEquals(3, getHalfVisibleCount(state, type, 1))
    }
}
