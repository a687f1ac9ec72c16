/*
 * Exposes the collection's per-category sort order and its map-expanded flag as
 * RxSharedPreferences entries. Each sort is stored as an enum under its own key and defaults to
 * DATE when missing. getSort and setSort route a Category to the matching entry, and
 * mapExpandedChanges streams the flag, which defaults to true.
 */
package ui.collection

import com.f2prateek.rx.preferences2.RxSharedPreferences
import ui.collection.collectionitems.Category
import ui.collection.collectionitems.Sort
import ui.settings.EnumPreferenceAdapter

/** The sort and map-expanded preferences of the collection. */
class CollectionSortSettings(rxSharedPreferences: RxSharedPreferences) {

    val allSort = rxSharedPreferences.getObject("sort_all", DEFAULT_SORT, EnumPreferenceAdapter(DEFAULT_SORT, Sort.values()))
    val waypointsSort =
        rxSharedPreferences.getObject("sort_waypoints", DEFAULT_SORT, EnumPreferenceAdapter(DEFAULT_SORT, Sort.values()))
    val tracksSort =
        rxSharedPreferences.getObject("sort_tracks", DEFAULT_SORT, EnumPreferenceAdapter(DEFAULT_SORT, Sort.values()))
    val routesSort =
        rxSharedPreferences.getObject(
            "sort_routes",
            DEFAULT_SORT,
            EnumPreferenceAdapter(DEFAULT_SORT, Sort.values()),
        )
    val mapExpanded = rxSharedPreferences.getBoolean(KEY_MAP_EXPANDED, true)
    val mapExpandedChanges = mapExpanded.asObservable()

    /**
     * The when is an expression returning Sort, so it must cover every Category; a new category
     * will not compile until it gets an entry here.
     */
    fun getSort(category: Category): Sort {
        return when (category) {
            Category.ALL -> allSort.get()
            Category.WAYPOINTS -> waypointsSort.get()
            Category.TRACKS -> tracksSort.get()
            // SAVED_TRACKS reads and writes the entry stored under the sort_routes key.
            Category.SAVED_TRACKS -> routesSort.get()
        }
    }

    fun setSort(category: Category, sort: Sort) {
        when (category) {
            Category.ALL -> allSort.set(sort)
            Category.WAYPOINTS -> waypointsSort.set(sort)
            Category.TRACKS -> tracksSort.set(sort)
            Category.SAVED_TRACKS -> routesSort.set(sort)
        }
    }

    companion object {

        private const val KEY_MAP_EXPANDED = "map_expanded"

        val DEFAULT_SORT = Sort.DATE
    }
}
