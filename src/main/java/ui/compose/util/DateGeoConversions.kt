/*
 * Converts stored dates, entities and UUIDs into day boundaries, geomath types and a UnitId. The
 * day helpers pin a Date to its first or last millisecond. The geo extensions copy coordinates and
 * the converted coordinate system into a GeoPoint2d or GeoRect2. The UUID reader byte-swaps part
 * of its high bits.
 */
package ui.compose.util

import app.device.unitIdFromInt
import app.device.unitIdFromLong
import app.device.UnitId
import app.library.entity.LineEntity
import app.library.entity.WaypointEntity
import com.garmin.explore.library.datastore.CollectionRule
import com.garmin.explore.sync.library.device.toGeoCoordinateSystem
import geomath.GeoMath
import geomath.GeoPoint2d
import geomath.GeoRect2
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Calendar
import java.util.Date
import java.util.UUID

/**
 * Uses Calendar.getInstance(), so the day follows the default time zone; e.g. 14:30 becomes
 * 00:00:00.000 of that date and endOfDay gives 23:59:59.999, so start..end covers the whole day
 * inclusively.
 */
fun startOfDay(date: Date): Date {
    return Calendar.getInstance().also {
        it.time = date
        it[Calendar.HOUR_OF_DAY] = 0
        it[Calendar.MINUTE] = 0
        it[Calendar.SECOND] = 0
        it[Calendar.MILLISECOND] = 0
    }.time
}

fun endOfDay(date: Date): Date {
    return Calendar.getInstance().also {
        it.time = date
        it[Calendar.HOUR_OF_DAY] = 23
        it[Calendar.MINUTE] = 59
        it[Calendar.SECOND] = 59
        it[Calendar.MILLISECOND] = 999
    }.time
}

fun LineEntity.toGeoPoint(): GeoPoint2d {
    val lat = latitude
    val lon = longitude
    val coordinateSystem = coordinateSystem.toGeoCoordinateSystem()
    // Either coordinate being null yields GeoMath.INVALID_POINT rather than null, so callers must
    // compare against that constant.
    return if (lat != null && lon != null)
        GeoPoint2d(lat, lon, coordinateSystem)
    else
        GeoMath.INVALID_POINT
}

fun WaypointEntity.toGeoPoint(): GeoPoint2d {
    val lat = latitude
    val lon = longitude
    val coordinateSystem = coordinateSystem.toGeoCoordinateSystem()
    // Same null rule as the LineEntity version.
    return if (lat != null && lon != null)
        GeoPoint2d(lat, lon, coordinateSystem)
    else
        GeoMath.INVALID_POINT
}

fun CollectionRule.Location.toGeomathTrackPoint(): GeoRect2 {
    return GeoRect2(
        topLat = nwLatitude,
        leftLng = nwLongitude,
        bottomLat = seLatitude,
        rightLng = seLongitude,
        system = coordinateSystem.toGeoCoordinateSystem()
    )
}

fun UUID.toEntityType(): UnitId? {
    return try {
        when {
            // The upper 32 bits hold a little-endian unit id when the lower 32 bits equal 128
            ((mostSignificantBits and 0xffffffffL) == 128L) -> {
                // Example: upper bits 0x01020304 are written as bytes 04 03 02 01 and read back
                // big-endian as 0x04030201; rewind resets the position so getInt reads those four
                // bytes.
                val int = (ByteBuffer.allocate(4)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .putInt((mostSignificantBits shr 32).toInt())
                    .order(ByteOrder.BIG_ENDIAN)
                    .rewind() as ByteBuffer)
                    .getInt()

                UnitId.unitIdFromInt(int)
            }

            else -> {
                UnitId.unitIdFromLong(0)
            }
        }
    } catch (ex: Exception) {
        // Any exception from the conversion returns null instead of propagating.
        null
    }
}
