package ui.lineedit

import com.garmin.explore.sync.library.web.fromPackedLatLon
import geomath.GeoPoint2d
import geomath.GeoPointConverter
import geomath.ParcelableGeoPoint2d
import geomath.distanceMeters
import geomath.isValid
import geomath.pathLengthMeters

/**
 * Produces [0.0, d1, d1+d2, …] from the distances between consecutive
 * valid points decoded from the given ids.
 */
fun List<Number>.cumulativeDistancesFromIds(): List<Float> {
    // Ids that decode to invalid positions are dropped, so there is one entry per valid point, not
    // per id. No valid points still yields [0.0].
    val points: List<GeoPoint2d> = this
        .mapNotNull { id ->
            fromPackedLatLon(id.toLong())
                .takeIf { it.isValid() }
        }

    var runningMeters = 0f
    return buildList {
        add(runningMeters)
        // For example, points 100 m and then 50 m apart give [0, 100, 150].
        points.zipWithNext { previous, current ->
            runningMeters += previous.distanceMeters(current).toFloat()
            add(runningMeters)
        }
    }
}


/**
 * Produces [0.0, l1, l1+l2, …] from the path length of each segment's
 * points; a segment without points adds 0.
 */
fun List<CourseSegment>.cumulativeDistancesOfSegments(): List<Float> {
    // Output has one more entry than there are segments. For example, lengths 200 and 0 give [0,
    // 200, 200].
    var meters = 0f
    val distances = map { segment ->
        segment.genericPoints
            ?.map { it: ParcelableGeoPoint2d ->
                GeoPointConverter.toGeoPoint2d(it)
            }
            ?.let { points -> points.pathLengthMeters().toFloat() }
            ?: 0f
    }
    return buildList {
        add(meters)
        distances.forEach { next ->
            meters += next
            add(meters)
        }
    }


}
