/*
 * Launches ColorPickerActivity, checks that its list has one entry per LineColor, then taps the
 * red swatch and reads the result the activity set.
 */
package ui.details.colorpicker

import android.app.Activity
import com.garmin.explore.assets.LineColor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ColorPickerActivityTest {

    @Test
    fun tappingASwatchReturnsItsColourIndex() {
        val activity = Robolectric.buildActivity(ColorPickerActivity::class.java).setup().get()
        val list = activity.binding.list
        val adapter = list.adapter as ColorPickerAdapter
        assertEquals(LineColor.entries.size, adapter.itemCount)
        // Zero specs are UNSPECIFIED. The layout at 1000 × 10000 px makes the RecyclerView bind
        // rows down to red's position; before any layout, findViewHolderForAdapterPosition finds
        // no holder.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 10000)
        val holder = list.findViewHolderForAdapterPosition(LineColor.RED.index) as ColorViewHolder
        assertTrue("the swatch shows", holder.cardView.height > 0)
        holder.cardView.performClick()

        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The default of -1 makes a missing extra fail instead of matching an index.
        assertEquals(LineColor.RED.index, result.resultIntent.getIntExtra(ColorPickerActivity.COLOR_INDEX_EXTRA, -1))
    }
}
