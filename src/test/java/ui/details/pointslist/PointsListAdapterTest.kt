/*
 * Builds two list items, a generic start point that shows its coordinate and a shaping point that
 * hides it. It checks how the adapter binds each one and which payload its diff callback reports
 * when only the hide flag changes.
 */
package ui.details.pointslist

import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import com.garmin.fit.CoursePoint
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PointsListAdapterTest {

    /**
     * The two items differ in position, name, coordinate text, course point type and the hide flag
     * that the second test names shouldHideCoordinate.
     */
    private val start = PointsListItemModel(0, android.R.drawable.ic_menu_add, "Start", "N 46.5", false, CoursePoint.GENERIC)
    private val shaping = PointsListItemModel(1, android.R.drawable.ic_menu_add, "Point 2", "N 46.6", true, CoursePoint.SHAPING)

    @Test
    fun genericPointsAreBoldAndHiddenCoordinatesAreGone() {
        val adapter = PointsListAdapter()
        // Idling the main looper runs any result the list differ posts, so both items are in the
        // list before binding.
        adapter.submitList(listOf(start, shaping))
        ShadowLooper.idleMainLooper()
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        // Holders are created and bound directly against a plain parent with view type 0, without
        // a RecyclerView.
        val holders = (0..1).map { i ->
            adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, i) }
        }
        assertEquals("Start", holders[0].pointNameText.text.toString())
        assertEquals(Typeface.BOLD, holders[0].pointNameText.typeface.style)
        assertEquals(View.VISIBLE, holders[0].pointCoordinateText.visibility)
        assertEquals(Typeface.NORMAL, holders[1].pointNameText.typeface.style)
        assertEquals(View.GONE, holders[1].pointCoordinateText.visibility)
    }

    @Test
    fun hidingACoordinateAsksForTheVisibilityUpdate() {
        // Only the hide flag differs between old and new, so the callback must ask for the
        // visibility update instead of a full rebind.
        val payload = PointsListAdapter.PointsListDiffCallback()
            .getChangePayload(start, start.copy(shouldHideCoordinate = true))
        assertEquals(PointsListAdapter.PointsListDiffCallback.PAYLOAD_VISIBILITY_CHANGE, payload)
    }
}
