/*
 * Drives the search adapter's filter by reflection, calling its filtering step and then its
 * publishing step, to show that the result list is replaced only at publish time and in the
 * asserted order.
 */
package com.garmin.androiddynamicsettings.app.features.search

import android.widget.Filter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SearchResultsAdapterTest {

    /** Filtering runs on the filter's worker thread; the shown list changes only when the results are published. */
    @Test
    fun theShownResultsChangeOnlyWhenTheFilterPublishes() {
        // Both index entries match "alert" and are listed in the opposite order to the expected
        // result, so the assertion also pins the adapter's ordering.
        val index = listOf(
            mapOf("title" to "Sound alerts", "section" to "sound", "location" to "Sound"),
            mapOf("title" to "Alert tones", "section" to "sound", "location" to "Sound")
        )
        val adapter = SearchResultsAdapter(RuntimeEnvironment.getApplication(), index, object : SearchResultsAdapter.ResultClickListener {
            override fun onResultClicked(position: Int, searchDataObject: List<SearchDataObject>) = Unit
        })
        // performFiltering and publishResults are protected on Filter, so they are looked up on
        // the base class and made accessible. publishResults is found by name because its second
        // parameter is the nested FilterResults type.
        val perform = Filter::class.java.getDeclaredMethod("performFiltering", CharSequence::class.java).apply { isAccessible = true }
        val publish = Filter::class.java.declaredMethods.first { it.name == "publishResults" }.apply { isAccessible = true }

        val filtered = perform.invoke(adapter.filter, "alert")
        // Filtering alone leaves the shown list empty.
        assertEquals(0, adapter.itemCount)

        publish.invoke(adapter.filter, "alert", filtered)
        assertEquals(listOf("Alert tones", "Sound alerts"), adapter.results.map { it.title })
    }
}
