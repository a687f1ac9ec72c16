/*
 * Drives CollectionSortSettings over Robolectric's real SharedPreferences, creating a new instance
 * for each call so that every read comes back through the stored preferences rather than from one
 * object's memory.
 */
package ui.collection

import android.content.Context
import com.f2prateek.rx.preferences2.RxSharedPreferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.collection.collectionitems.Category
import ui.collection.collectionitems.Sort

/** Each category's sort is stored under its own key and read back by a new instance; the map starts expanded. */
@RunWith(RobolectricTestRunner::class)
class CollectionSortSettingsTest {

    /**
     * Every call wraps the same named preferences file, so separate instances share storage; this
     * is what lets one instance read sorts another wrote.
     */
    private fun settings() = CollectionSortSettings(
        RxSharedPreferences.create(
            RuntimeEnvironment.getApplication().getSharedPreferences("collection_sort", Context.MODE_PRIVATE)
        )
    )

    @Test
    fun sortsAreKeptPerCategory() {
        // Subscribed first, on an instance of its own, so the false set later on another instance
        // can only reach it through the shared preferences; the leading true is the starting
        // value.
        val changes = settings().mapExpandedChanges.test()
        settings().setSort(Category.SAVED_TRACKS, Sort.NAME)
        settings().setSort(Category.WAYPOINTS, Sort.DISTANCE)

        val settings = settings()
        assertEquals(Sort.NAME, settings.getSort(Category.SAVED_TRACKS))
        assertEquals(Sort.DISTANCE, settings.getSort(Category.WAYPOINTS))
        // Categories that were never set fall back to DATE.
        assertEquals(Sort.DATE, settings.getSort(Category.ALL))
        assertEquals(Sort.DATE, settings.getSort(Category.TRACKS))

        settings.mapExpanded.set(false)
        changes.assertValues(true, false)
    }
}
