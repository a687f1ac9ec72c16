/*
 * Checks that MapLayersAdapter reports clicks as events that can be taken only once. After laying
 * out a RecyclerView with two layers, the test clicks a layer row and then the header's cancel
 * button, reading each event from getEvents().
 */
package ui.lineedit.maplayers

import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.R
import map.MapType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MapLayersAdapterTest {
    @Test
    fun layerAndCancelClicksAreSingleUseEvents() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        val adapter = MapLayersAdapter()
        list.adapter = adapter
        adapter.submitMapLayers(
            listOf(MapLayerData(MapType.BASE15, "Base", true, false), MapLayerData(MapType.BASE1582, "Other", false, false))
        )
        // A height of 4000 lays out all nine rows, so each view holder can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // Two layers yield nine items.
        assertEquals(9, adapter.itemCount)

        // Header, separator, space, separator, then the first layer at 4 and the second at 6.
        (list.findViewHolderForAdapterPosition(6) as MapLayerViewHolder).root.performClick()
        // take() returns the event the first time and null afterwards, so one click is handled
        // only once.
        val click = adapter.getEvents().value!!
        assertEquals(MapLayersAdapter.Event.MapLayerClicked(MapType.BASE1582), click.take())
        assertNull(click.take())

        (list.findViewHolderForAdapterPosition(0) as HeaderViewHolder).cancelButton.performClick()
        // The cancel click posts a new event, which can be taken although the previous one was
        // already consumed.
        assertEquals(MapLayersAdapter.Event.CancelClicked, adapter.getEvents().value!!.take())
    }
}
