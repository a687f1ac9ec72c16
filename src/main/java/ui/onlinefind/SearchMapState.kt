/*
 * Lists the search map's states: closed, idle, showing results, showing one place's details, or a
 * map pick identified by an index.
 */
package ui.onlinefind

import geomath.GeoPoint2d

sealed class SearchMapState {
    object Closed : SearchMapState()
    object Idle : SearchMapState()
    data class SearchResultsOnMap(val results: List<OnlineFindResultModel>) : SearchMapState()
    data class PlaceDetails(
        val point: GeoPoint2d,
        val source: OnlineFindPlaceDetailsSource,
    ) : SearchMapState()

    data class MapPick(
        val index: Long,
    ) : SearchMapState()
}
