/*
 * Converts line data between protobuf library parts and ActivityRecord records in both directions.
 * Reading turns a PointsPart or StatsPart into a PointsRecord or StatsRecord, with the private
 * sanitized and mapToPositions helpers swapping nulls, invalid positions and non-finite floats for
 * marker values. Writing builds a PointsPart or StatsPart with the protobuf builders and copies
 * those marker values back unchanged, so a round trip does not restore the original nulls. The
 * coordinate system and routing mode enum mappers serve both directions, while firstPosition and
 * firstTimestamp read a PointsPart directly without converting it. Every function is a stateless
 * extension function with no shared state.
 */
package com.garmin.explore.sync.library.web

import app.activity.model.ActivityRecord
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto.CoordinateSystem
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto.LineData.PointsPart
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto.LineData.StatsPart
import com.garmin.explore.sync.library.device.toProtoCoordinateSystem
import com.garmin.sync.RoutingMode
import com.garmin.sync.SyncCoordinateSystem
import geomath.GeoCoordinateSystem
import geomath.GeoPoint2d
import geo.GeoPacking
import geo.LongUnboxer
import app.protobuf.toByteString
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Converts a PointsPart to an [ActivityRecord.PointsRecord].
 *
 * Invalid positions become null, missing or non-finite float values become 1E25,
 * missing timestamps become -1 and missing point names take [defaultPointName].
 * Lists that are missing in the part become empty lists.
 *
 * @param isNewLine Boolean
 * @param timeStamp timeStamp
 * @param defaultPointName String
 */
internal fun LibraryLineDataProto.LineData.PointsPart.toSyncPointsPart(
    isNewLine: Boolean,
    timeStamp: Date,
    defaultPointName: String
): ActivityRecord.PointsRecord = ActivityRecord.PointsRecord(
    derived = isNewLine,
    timeStamp = timeStamp,
    positions = positionsList
        ?.mapToPositions { lat, lon -> ActivityRecord.Position(lat, lon) } ?: emptyList(),
    coordinateSystem = coordinateSystem.toSyncCoordinateSystem(),
    altitudesMeters = altitudesList?.sanitized() ?: emptyList(),
    timestamps = timestampsList?.sanitized() ?: emptyList(),
    heartRatesBpm = heartRates?.map { it ?: (-1).toByte() } ?: emptyList(),
    cadencesRpm = cadences?.map { it ?: (-1).toByte() } ?: emptyList(),
    temperaturesCelsius = temperaturesList?.sanitized() ?: emptyList(),
    speeds = speedsList?.sanitized() ?: emptyList(),
    namedPointPositions = namedPointPositionsList
        ?.mapToPositions { lat, lon -> ActivityRecord.Position(lat, lon) } ?: emptyList(),
    namedPointAltitudesMeters = namedPointAltitudesList?.sanitized() ?: emptyList(),
    namedPointStrings = namedPointStringsList?.sanitized(defaultPointName) ?: emptyList(),
    // A list holding any null value is dropped as a whole.
    namedPointIcons = namedPointIconsList?.takeUnless { it.contains(null) } ?: emptyList(),
    namedPointFitTypes = namedPointFitTypesList?.takeUnless { it.contains(null) } ?: emptyList(),
    namedPointFitMessageIndexes = namedPointFitMessageIndexesList
        ?.takeUnless { it.contains(null) } ?: emptyList(),
    namedPointDistances = namedPointDistancesList?.sanitized() ?: emptyList(),
    startFlags = startFlagsList?.map { it ?: false } ?: emptyList(),
    assetStates = assetStatesList,
    routingModes = routingModeList.map { it.toRoutingMode() },
    segmentSports = segmentSportsList ?: emptyList(),
    segmentSubSports = segmentSubSportsList ?: emptyList(),
    namedPointIndices = namedPointIndicesList ?: emptyList()
)

/**
 * Converts a StatsPart to an [ActivityRecord.StatsRecord]
 *
 * @param isNewLine Boolean
 * @param timeStamp timeStamp
 */
internal fun LibraryLineDataProto.LineData.StatsPart.toSyncStatsPart(
    isNewLine: Boolean,
    timeStamp: Date
): ActivityRecord.StatsRecord = ActivityRecord.StatsRecord(
    derived = isNewLine,
    timeStamp = timeStamp,
    distance = distance,
    totalAscent = totalAscent,
    totalDescent = totalDescent,
    timerTime = timerTime,
    elapsedTime = elapsedTime,
    movingTime = movingTime,
    stoppedTime = stoppedTime,
    movingSpeed = movingSpeed,
    maxSpeed = maxSpeed,
    averageSpeed = avgSpeed,
    maxElevation = maxElevation,
    minElevation = minElevation,
    null,
    null,
    averageCadence = averageCadence
)

/**
 * Get the first point in the points part.  First tests the primary points list, and then
 * the named points list.  This returns null if none of the positions are valid.
 *
 * @return GeoPoint2d?
 */
internal fun PointsPart.firstPosition(): GeoPoint2d? {
    // Scans the packed positions in order and keeps the first one GeoPacking accepts, so for a
    // list of [invalid, a, b] the result is a.
    val linePoint: Long? = positionsList.firstOrNull {
        GeoPacking.isValid(it)
    }

    // If there isn't a real line point, try the named points.
    val point: Long? = linePoint ?: namedPointPositionsList.firstOrNull {
        // The named points are tried only when no line point is valid, and the same part
        // coordinate system applies to either list.
        GeoPacking.isValid(it)
    }

    // Stays null when neither list holds a valid position.
    return point?.let {
        fromPackedLatLon(it, coordinateSystem.toGeoCoordinateSystem())
    }
}

/**
 * Gets the first timestamp in the part that is not -1, read as seconds.  This returns null
 * if every timestamp is -1.
 *
 * @return Date?
 */
internal fun PointsPart.firstTimestamp(): Date? {
    // The value found is a timestamp in seconds, not a list position. Entries equal to -1, the
    // marker the Int sanitizer uses for null, are skipped.
    val index = timestampsList.firstOrNull {
        it != -1
    } ?: return null
    // A value of 60 becomes 60000 ms, which Date reads as milliseconds since the epoch.
    val timeMillis = TimeUnit.SECONDS.toMillis(index.toLong())
    return Date(timeMillis)
}

/**
 * Maps packed positions to points, with null for every invalid position.
 */
private inline fun List<Long>.mapToPositions(
    toPoint: (Double, Double) -> ActivityRecord.Position
): List<ActivityRecord.Position?> {
    // The output has the same size and order as the input, so every position keeps its index and
    // invalid entries stay in the list as null.
    return this.map {
        if (GeoPacking.isValid(it)) {
            toPoint(GeoPacking.unpackLatitude(it), GeoPacking.unpackLongitude(it))
        } else {
            null
        }
    }
}

/**
 * Applies to single values and is called per element by the list version below.
 */
private fun Float.sanitized(): Float {
    // Both NaN and positive or negative infinity count as non-finite here, while any finite value,
    // including 0, passes through unchanged.
    return if (this.isNaN() || this.isInfinite()) {
        1E25f
    } else {
        this
    }
}

/**
 * The Float and Int list overloads erase to the same JVM signature, so each needs its own JVM
 * name. The String overload takes an extra parameter and does not clash.
 */
@JvmName("sanitizedFloats")
private fun List<Float?>.sanitized(): List<Float> {
    return this.map {
        // Null values are replaced by the missing value marker.
        it?.sanitized() ?: 1E25f
    }
}

/**
 * Every null name is replaced by the same defaultPointName, and the list size is kept.
 */
private fun List<String?>.sanitized(defaultPointName: String): List<String> {
    return this.map {
        it ?: defaultPointName
    }
}

@JvmName("sanitizedInts")
private fun List<Int?>.sanitized(): List<Int> {
    return this.map {
        // The value -1 is the marker that firstTimestamp skips when reading timestamps.
        it ?: -1
    }
}

/**
 * Maps each proto constant to the sync constant of the same name. The reverse mapping,
 * toProtoCoordinateSystem, is imported from the device package.
 */
internal fun CoordinateSystem.toSyncCoordinateSystem(): SyncCoordinateSystem {
    return when (this) {
        CoordinateSystem.WGS84 -> SyncCoordinateSystem.WGS84
        CoordinateSystem.GCJ02 -> SyncCoordinateSystem.GCJ02
    }
}

/**
 * Used by firstPosition to unpack points in the coordinate system of the part.
 */
internal fun CoordinateSystem.toGeoCoordinateSystem(): GeoCoordinateSystem {
    return when (this) {
        CoordinateSystem.WGS84 -> GeoCoordinateSystem.WGS84
        CoordinateSystem.GCJ02 -> GeoCoordinateSystem.GCJ02
    }
}

/**
 * Pairs with toProtoRoutingMode, and each mapping is the inverse of the other.
 */
internal fun LibraryLineDataProto.RoutingMode.toRoutingMode(): com.garmin.sync.RoutingMode {
    return when (this) {
        LibraryLineDataProto.RoutingMode.Straight -> com.garmin.sync.RoutingMode.Straight
        LibraryLineDataProto.RoutingMode.Calculated -> com.garmin.sync.RoutingMode.Calculated
    }
}

internal fun com.garmin.sync.RoutingMode.toProtoRoutingMode(): LibraryLineDataProto.RoutingMode {
    return when (this) {
        RoutingMode.Straight -> LibraryLineDataProto.RoutingMode.Straight
        RoutingMode.Calculated -> LibraryLineDataProto.RoutingMode.Calculated
    }
}

internal fun ActivityRecord.PointsRecord.toProtoPointsPart(): PointsPart {
    return PointsPart.newBuilder().apply {
        // A null position is packed from NaN coordinates rather than dropped, so the list keeps
        // its length and every index still matches its position in the record.
        addAllPositions(positions.map { GeoPacking.pack(LongUnboxer.instance, it?.latitude ?: Double.NaN, it?.longitude ?: Double.NaN) })
        setCoordinateSystem(coordinateSystem.toProtoCoordinateSystem())
        // Values go in as they are, so 1E25 and -1 markers from reading are written back as
        // ordinary data.
        addAllAltitudes(altitudesMeters)
        addAllTimestamps(timestamps)
        // Heart rates and cadences are written as byte strings, not as repeated fields.
        setHeartRates(heartRatesBpm.toByteString())
        setCadences(cadencesRpm.toByteString())
        addAllTemperatures(temperaturesCelsius)
        addAllSpeeds(speeds)
        // Null named-point positions are packed from NaN in the same way as the main positions
        // above.
        addAllNamedPointPositions(namedPointPositions.map { GeoPacking.pack(LongUnboxer.instance, it?.latitude ?: Double.NaN, it?.longitude ?: Double.NaN) })
        addAllNamedPointAltitudes(namedPointAltitudesMeters)
        addAllNamedPointStrings(namedPointStrings)
        addAllNamedPointIcons(namedPointIcons)
        addAllNamedPointFitTypes(namedPointFitTypes)
        addAllNamedPointFitMessageIndexes(namedPointFitMessageIndexes)
        addAllNamedPointDistances(namedPointDistances)
        addAllNamedPointIndices(namedPointIndices)
        addAllRoutingMode(routingModes.map { it.toProtoRoutingMode() })
        addAllSegmentSports(segmentSports)
        addAllSegmentSubSports(segmentSubSports)
        addAllStartFlags(startFlags)
        // Passed through without a null default, unlike most other lists on the read side.
        addAllAssetStates(assetStates)
    }.build()
}


internal fun ActivityRecord.StatsRecord.toProtoStatsPart(): StatsPart {
    // Inside apply, this refers to the builder, so the record is captured first.
    val record = this
    return StatsPart.newBuilder().apply {
        // Each field is set only when its record value is non-null, so fields that are null in the
        // record stay unset in the proto.
        record.distance?.let { setDistance(it.toFloat()) }
        record.totalAscent?.let { setTotalAscent(it.toFloat()) }
        record.totalDescent?.let { setTotalDescent(it.toFloat()) }
        // The time fields and average cadence are converted with toInt(), so a fractional value
        // such as 12.9 would be stored as 12.
        record.timerTime?.let { setTimerTime(it.toInt()) }
        record.elapsedTime?.let { setElapsedTime(it.toInt()) }
        record.movingTime?.let { setMovingTime(it.toInt()) }
        record.stoppedTime?.let { setStoppedTime(it.toInt()) }
        record.movingSpeed?.let { setMovingSpeed(it.toFloat()) }
        record.maxSpeed?.let { setMaxSpeed(it.toFloat()) }
        record.maxElevation?.let { setMaxElevation(it.toFloat()) }
        record.minElevation?.let { setMinElevation(it.toFloat()) }
        record.averageCadence?.let { setAverageCadence(it.toInt()) }
        record.averageSpeed?.let { setAvgSpeed(it.toFloat()) }
    }.build()
}
