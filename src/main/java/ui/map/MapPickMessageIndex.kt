/*
 * Keeps a spatial index of map messages so that a rectangle on the map can be queried for the
 * messages inside it. replaceEntities rebuilds the whole index under its write lock and then pings
 * entitiesRelay. pointsInRectSingle takes candidates from the index and rechecks each one against
 * the rect.
 */
package ui.map

import com.garmin.explore.database.inreach.messages.dao.DbMessageForMap
import com.jakewharton.rxrelay2.BehaviorRelay
import geomath.GeoPoint2d
import geomath.GeoPointIndex
import geomath.GeoRect2
import geomath.containsPoint
import geomath.isValid
import geomath.mortonCode
import io.reactivex.Single
import kotlin.concurrent.write

class MapPickMessageIndex {
    private val pointIndex = GeoPointIndex<DbMessageForMap>()

    /**
     * Emits Unit after each rebuild. Because it starts with a default value, a new subscriber gets
     * a value at once.
     */
    val entitiesRelay: BehaviorRelay<Unit> = BehaviorRelay.createDefault(Unit)


    private fun queryPointsInRect(rect: GeoRect2): List<DbMessageForMap> {
        return pointIndex.valuesInRect(rect)
    }

   fun pointsInRectSingle(rect: GeoRect2): Single<List<DbMessageForMap>> {
       // fromCallable runs the query only when the Single is subscribed to, on the subscriber's
       // thread. An entity is then kept only if its lat/lon lies inside rect.
       return Single.fromCallable { queryPointsInRect(rect) }.map { entities ->
           entities.filter { entity ->
               val coordinate = GeoPoint2d(entity.positionLat, entity.positionLon)
               val contains = rect.containsPoint(coordinate)
               contains
           }
       }
   }

    fun replaceEntities(entities: List<DbMessageForMap>) {
        // Messages whose position fails isValid are dropped, so no query ever finds them.
        val elements = entities.mapNotNull { entity ->
            val coordinate = GeoPoint2d(entity.positionLat, entity.positionLon)
            if (coordinate.isValid()) {
                GeoPointIndex.Element(coordinate.mortonCode(), coordinate, entity)
            } else {
                null
            }
        }
        // Clearing, refilling and sorting happen inside one write lock, and the relay fires only
        // after the lock is released.
        pointIndex.lock.write {
            pointIndex.points.clear()
            pointIndex.points.addAll(elements)
            // A list of zero or one element is already in order.
            if (pointIndex.points.size > 1) {
                pointIndex.points.sortWith(DistanceComparator())
            }
            // Sort the points
        }
        entitiesRelay.accept(Unit)
    }

    private class DistanceComparator : Comparator<GeoPointIndex.Element<DbMessageForMap>> {
        override fun compare(o1: GeoPointIndex.Element<DbMessageForMap>?, o2: GeoPointIndex.Element<DbMessageForMap>?): Int {
            // Orders elements by tileCode; the !! assumes the list holds no null elements.
            return compareValues(o1!!.tileCode, o2!!.tileCode)
        }
    }

}
