/*
 * Converts line point data between the library protobuf, geomath and the cache database. It
 * extracts timestamps and positions from a PointsPart and maps bounding rectangles in both
 * directions, converting the coordinate system each time.
 */
package ui.collection.library

import com.garmin.explore.cache.database.LinePointDerived
import com.garmin.explore.cache.database.LinePointDerivedDataFactory
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto.LineData.PointsPart
import com.garmin.explore.sync.library.device.toGeoCoordinateSystem
import com.garmin.explore.sync.library.web.fromPackedLatLon
import com.garmin.explore.sync.library.web.toDbCoordinateSystem
import com.garmin.explore.sync.library.web.toGeoCoordinateSystem
import geomath.GeoRect2

/**
 * Geometry conversion
 */

fun PointsPart.getTimestamps(): List<Int> {
    // Entries equal to -1 are dropped, so [10, -1, 30] becomes [10, 30].
    return timestampsList.filterNot { it == -1 }
}

/**
 * Track positions come first, then named point positions. Each is one packed lat/lon, decoded in
 * the part's own coordinate system.
 */
fun PointsPart.toPositions() =
    (positionsList + namedPointPositionsList)
        .map { fromPackedLatLon(it, coordinateSystem.toGeoCoordinateSystem()) }

/**
 * The top-left corner becomes the north-west corner, and the bottom-right corner becomes the
 * south-east one.
 */
fun GeoRect2.toDatabaseBounds(): LinePointDerived.BoundingRect {
    return LinePointDerivedDataFactory.createBoundingRect(
        topLeftCopy.latitude, topLeftCopy.longitude,
        bottomRightCopy.latitude, bottomRightCopy.longitude,
        coordinateSystem.toDbCoordinateSystem()
    )
}

/**
 * Inverse of toDatabaseBounds: the stored corners map back in the same order, and the coordinate
 * system is converted back.
 */
fun LinePointDerived.BoundingRect.toGeomathPoints(): GeoRect2 {
    return GeoRect2(
        nwLatitude,
        nwLongitude,
        seLatitude,
        seLongitude,
        coordinateSystem.toGeoCoordinateSystem()
    )
}
