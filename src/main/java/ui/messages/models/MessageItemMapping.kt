/*
 * Maps a stored message into a MessageItemModel. Speed, elevation and course become parcelable
 * quantities. A position is set only for 2D or 3D fixes, and preset statuses can be hidden.
 */
package ui.messages.models

import com.garmin.explore.database.inreach.messages.tables.MessageEntity
import com.garmin.explore.devicedefs.smart.GpsFixType
import devices.toParcelableUnitId
import geomath.GeoPoint2d
import geomath.GeoPointConverter
import geomath.ParcelableQuantityConverter
import rf.Angle
import rf.Distance
import rf.Speed

/**
 * status!! throws when the status is null. With suppressPreset (the default), statuses 1 and 4
 * become null. Course uses π/180, so 90 degrees becomes about 1.5708.
 */
fun MessageEntity.toMessageItem(suppressPreset: Boolean = true) = MessageItemModel(
    uuid = uuid,
    threadUuid = threadUuid,
    category = category,
    deviceUnitId = deviceUnitId.toParcelableUnitId(),
    creationDate = creationDate,
    receivedDate = receivedDate,
    status = status!!.let { if (suppressPreset && isPresetSuppressed(it)) null else it },
    contents = content,
    fixType = gpsFixType,
    point = toGeoPoint2d()?.let(GeoPointConverter::toParcelable),
    speed = speed?.let(::Speed)?.let(ParcelableQuantityConverter::toParcelable),
    elevation = elevation?.let(::Distance)?.let(ParcelableQuantityConverter::toParcelable),
    // course is stored in degrees, the angle takes radians
    course = course?.let { Angle.fromBaseValue(it * 0.017453292519943295) }
        ?.let(ParcelableQuantityConverter::toParcelable),
    shouldNotify = shouldNotify,
    presetId = presetId
)

/**
 * Gets the coordinates as a [GeoPoint2d] if there is a fix available.
 */
fun MessageEntity.toGeoPoint2d() = if (
    gpsFixType == GpsFixType.TWO_D
    || gpsFixType == GpsFixType.TWO_D_DIFFERENTIAL
    || gpsFixType == GpsFixType.THREE_D
    || gpsFixType == GpsFixType.THREE_D_DIFFERENTIAL
) {
    // Yields null if either coordinate is missing, even with a valid fix.
    positionLat?.let { lat -> positionLon?.let { lon -> GeoPoint2d(lat, lon) } }
} else null

/**
 * Also used by the thread list mapping, so both screens hide the same statuses.
 */
fun isPresetSuppressed(status: Int) = status == 1 || status == 4
fun isTwoDDifferential(status: Int) = status == 2
