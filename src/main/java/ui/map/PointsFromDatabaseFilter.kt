/*
 * Drops track points whose toValidGeoPoint() is null and keeps the rest in their order; an empty
 * list gives an empty list.
 */
package ui.map

import com.garmin.explore.database.inreach.livetrack.InReachTrackPoint
import ui.devices.livetrack.toValidGeoPoint

private object PointsFromDatabaseFilter : (List<InReachTrackPoint>) -> List<InReachTrackPoint> {

    override fun invoke(points: List<InReachTrackPoint>): List<InReachTrackPoint> {
        return points.filter { point -> point.toValidGeoPoint() != null }
    }
}
