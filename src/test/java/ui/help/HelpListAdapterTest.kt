/*
 * Drives HelpListAdapter inside a real RecyclerView. The adapter's clicks stream is subscribed
 * before any row exists, then a two-row list is submitted. A manual measure and layout turn the
 * rows into children that can be clicked and read.
 */
package ui.help

import android.view.View
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A help page's rows: the tutorial button reports its click; the supported-devices row is a bullet list alone. */
@RunWith(RobolectricTestRunner::class)
class HelpListAdapterTest {

    @Test
    fun theTutorialButtonClicksAndTheDevicesRowListsEachDeviceUnderItsHeading() {
        // Rows are inflated under the app theme rather than the bare application context.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val adapter = HelpListAdapter(context)
        // The test observer is attached before the click, so it records every action the adapter
        // emits.
        val clicks = adapter.clicks.test()
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
        adapter.submitList(listOf(HelpPageItem.COURSE_VIEW_TUTORIAL, HelpPageItem.EARTHMATE_SUPPORTS_DEVICES))
        list.measure(0, 0)
        // Without a layout pass the RecyclerView has no children, so getChildAt would find
        // nothing. A height of 2000 pixels leaves room for both rows.
        list.layout(0, 0, 480, 2000)

        list.getChildAt(0).findViewById<View>(R.id.button).performClick()
        clicks.assertValuesOnly(HelpListAdapter.HelpAction.TutorialClick)

        val row = list.getChildAt(1)
        val lines = row.findViewById<TextView>(R.id.help_item_text).text.split("\n")
        assertEquals(context.getString(R.string.earthmate_app_supports_heading), lines.first())
        assertEquals("\u2022 " + context.getString(R.string.label_inreach_mini), lines[1])
        // One heading line plus six bullet lines, the first of which is the inReach Mini label.
        assertEquals(7, lines.size)
        assertEquals(View.GONE, row.findViewById<View>(R.id.help_item_title).visibility)
    }
}
