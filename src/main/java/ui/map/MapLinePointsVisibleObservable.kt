/*
 * Wraps a MapLinePoints as a function from a filter to a stream of line point items, fetched
 * through its getLinePointsFromDatabase.
 */
package ui.map

import io.reactivex.Observable

private class MapLinePointsVisibleObservable(private val receiver: MapLinePoints) : (MapLinePoints.Filter) -> Observable<List<MapLinePoints.LinePointItem>> {
    override fun invoke(filter: MapLinePoints.Filter): Observable<List<MapLinePoints.LinePointItem>> {
        // The filter is passed through unchanged.
        return receiver.getLinePointsFromDatabase(filter)
    }

}
