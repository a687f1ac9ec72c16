/*
 * Inflates each listed layout, gives its RecyclerView a three-row adapter and lays the root out at
 * 1080×1080. A RecyclerView without a layout manager lays out no children, so a list left with
 * zero children has none from its XML. Failing layouts are collected by resource entry name, so
 * the assertion message names them.
 */
package ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The lists whose screens hand them an adapter and no layout manager: the layout's own lays their rows out. */
@RunWith(RobolectricTestRunner::class)
class ListLayoutsTest {

    /**
     * Maps each layout to the id of its RecyclerView; both help layouts use R.id.help_list.
     */
    private val lists = mapOf(
        R.layout.message_threads_list_fragment to R.id.messageThreads,
        R.layout.thread_contacts_fragment to R.id.contactsList,
        R.layout.device_list_item to R.id.inreach_features,
        R.layout.course_edit_help_fragment to R.id.help_list,
        R.layout.help_activity to R.id.help_list,
        R.layout.explore_contacts_fragment to R.id.contacts,
        R.layout.explore_contact_import_fragment to R.id.import_options,
        R.layout.map_pick_sheet to R.id.list,
        R.layout.search_result_fragment to R.id.onlineFindResultRecyclerView,
        R.layout.weather_forecast_locations_fragment to R.id.weather_forecast_location_list,
        R.layout.weather_forecast_section_marine to R.id.marine_forecast,
        R.layout.quick_text_smart_reply_list to R.id.recyclerView,
    )

    /**
     * One adapter is reused for every list. Binding does nothing, since only the number of drawn
     * children is checked.
     */
    private val rows = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = 3
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply { text = "row" }) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    }

    @Test
    fun eachListDrawsTheRowsOfItsAdapter() {
        // The set-up AppCompatActivity supplies the themed context the layouts inflate with.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val drawnNothing = lists.filter { (layout, id) ->
            val root = LayoutInflater.from(activity).inflate(layout, FrameLayout(activity), false)
            val list = root.findViewById<RecyclerView>(id)
            list.adapter = rows
            // EXACTLY 1080 in both directions gives each list a non-zero area. At zero height even
            // a list with a layout manager would draw no rows.
            val size = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY)
            root.measure(size, size)
            root.layout(0, 0, 1080, 1080)
            // Layouts that drew no rows are kept and reported.
            list.childCount == 0
        }.keys.map(activity.resources::getResourceEntryName)
        assertEquals(emptyList<String>(), drawnNothing)
    }
}
