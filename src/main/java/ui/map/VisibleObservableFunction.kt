/*
 * Forwards a filter to the receiver's getPointsFromDatabase; a receiver that is not
 * MapInReachTrackPoints throws ClassCastException.
 */
package ui.map

import io.reactivex.Observable

private class VisibleObservableFunction constructor(private val receiver: Any) : (MapInReachTrackPoints.Filter) -> Observable<out Any> {
    override fun invoke(p1: MapInReachTrackPoints.Filter): Observable<out Any> = (receiver as MapInReachTrackPoints).getPointsFromDatabase(p1)
}
