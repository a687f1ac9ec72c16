/*
 * Keeps a spatial index of waypoints, projected into the map's coordinate system, for rectangle
 * queries. replaceEntities converts each waypoint, drops the invalid ones, rebuilds the sorted
 * index under its write lock and then pings entitiesRelay. waypointsInRectSingle takes candidates
 * from the index and keeps only those whose coordinate, converted into the rect's coordinate
 * system, lies inside it.
 */
package ui.map

import com.jakewharton.rxrelay2.BehaviorRelay
import app.library.entity.WaypointEntity
import geomath.GeoCoordinateSystem
import geomath.GeoMath
import geomath.GeoPoint2d
import geomath.GeoPointIndex
import geomath.GeoRect2
import geomath.containsPoint
import geomath.convertPoint
import geomath.isValid
import geomath.mortonCode
import io.reactivex.Single
import kotlin.concurrent.write
import ui.collection.toCoordinate

class MapPickWaypointIndex {
    private val pointIndex = GeoPointIndex<WaypointEntity>()

    /**
     * Starts with Unit and fires again after every rebuild, so subscribers know to query again.
     */
    val entitiesRelay: BehaviorRelay<Unit> = BehaviorRelay.createDefault(Unit)


    fun waypointsInRectSingle(rect: GeoRect2): Single<List<WaypointEntity>> {
        // The query runs only when the Single is subscribed to.
        return Single.fromCallable { queryWaypointsInRect(rect) }.map { entities ->
            entities.filter { entity ->
                // Check the coordinate system
                val coordinate = toCoordinate(entity)
                // A waypoint with no coordinate, or one whose conversion yields null, gives null
                // here. The == true test below then filters it out.
                val contains = coordinate?.let { it.convertPoint(rect.coordinateSystem)}?.let {
                    rect.containsPoint(it)
                }
                contains == true
            }
        }
    }

    private fun queryWaypointsInRect(rect: GeoRect2): List<WaypointEntity> {
        return pointIndex.valuesInRect(rect)
    }

    fun replaceEntities(entities: List<WaypointEntity>, mapCoordinateSystem: GeoCoordinateSystem) {
        // Waypoints are indexed in mapCoordinateSystem; one with no coordinate falls back to
        // GeoMath.invalidPoint and is then removed by the validity check.
        val elements = entities.mapNotNull { entity ->
            val coordinate: GeoPoint2d = toCoordinate(entity)
                ?.convertPoint(mapCoordinateSystem) ?: GeoMath.invalidPoint
            if (coordinate.isValid()) {
                GeoPointIndex.Element(coordinate.mortonCode(), coordinate, entity)
            } else {
                null
            }
        }
        // Clearing, refilling and sorting happen inside one write lock; the relay is notified only
        // after the lock is released.
        pointIndex.lock.write {
            pointIndex.points.clear()
            pointIndex.points.addAll(elements)
            // Zero or one element needs no sort.
            if (pointIndex.points.size > 1) {
                pointIndex.points.sortWith(DistanceComparator())
            }
            // Sort the points
        }
        entitiesRelay.accept(Unit)
    }

    private class DistanceComparator : Comparator<GeoPointIndex.Element<WaypointEntity>> {
        override fun compare(o1: GeoPointIndex.Element<WaypointEntity>?, o2: GeoPointIndex.Element<WaypointEntity>?): Int {
            // Compares elements by tileCode; the !! rejects null elements.
            return compareValues(o1!!.tileCode, o2!!.tileCode)
        }
    }

}
