package ui.map

import ui.details.point.LinePointModel

private class MapLinePointsFromDatabaseMapper(private val filter: MapLinePoints.Filter) : (List<LinePointModel>) -> List<MapLinePoints.LinePointItem> {
    /**
     * Turns each line point into a [MapLinePoints.LinePointItem] with the filter's symbol mode
     * and whether it is the selected line point.
     */
    override fun invoke(p1: List<LinePointModel>): List<MapLinePoints.LinePointItem> = p1.map {
        // The filter must be a SelectedFilter, or the cast throws on the first point. An empty
        // list returns empty without casting.
        MapLinePoints.LinePointItem(
                it,
                (filter as MapLinePoints.Filter.SelectedFilter).symbolMode,
                filter.selectedIndex == it.linePointIndex)
    }

}
