/*
 * Holds inReach track points in a GeoPointIndex so they can be picked by rectangle.
 * replaceEntities drops points without a valid position and swaps the contents under the index's
 * write lock, ordered by Morton tile code. It then signals updatedRelay. pointsInRectSingle
 * queries the index when subscribed.
 */
package ui.map

import com.garmin.explore.database.inreach.livetrack.InReachTrackPoint
import com.jakewharton.rxrelay2.BehaviorRelay
import geomath.GeoMath
import geomath.GeoPointIndex
import geomath.GeoRect2
import geomath.containsPoint
import geomath.mortonCode
import io.reactivex.Single
import ui.devices.livetrack.toValidGeoPoint
import kotlin.concurrent.write

class MapPickInReachTrackPointIndex {
    private val index = GeoPointIndex<InReachTrackPoint>()
    /**
     * Starts with Unit, so a new subscriber is notified immediately.
     */
    val updatedRelay = BehaviorRelay.createDefault(Unit)

    fun pointsInRectSingle(rect: GeoRect2): Single<List<InReachTrackPoint>> = Single
            .fromCallable { index.valuesInRect(rect) }
            .map { it.filter { point -> point.toValidGeoPoint()?.let { p -> rect.containsPoint(p) } == true } }

    fun replaceEntities(entities: List<InReachTrackPoint>) {
        val elements = entities.mapNotNull { point ->
            val p = (point.toValidGeoPoint() ?: GeoMath.invalidPoint)
            if (GeoMath.isValid(p)) {
                GeoPointIndex.Element(
                        tileCode = p.mortonCode(),
                        point = p,
                        data = point)
            } else {
                null
            }
        }
        index.lock.write {
            index.points.clear()
            index.points.addAll(elements)
            // Lists with zero or one element need no sort.
            if (index.points.size > 1) {
                index.points.sortWith(
                        Comparator { o1, o2 -> compareValues(o1.tileCode, o2.tileCode) })
            }
        }
        // Fires after the write lock is released.
        updatedRelay.accept(Unit)
    }

}
