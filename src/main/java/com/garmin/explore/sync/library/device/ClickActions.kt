package com.garmin.explore.sync.library.device

import com.garmin.explore.activeline.database.RealtimeTrackingPointEntity
import com.garmin.explore.devicedefs.smart.LocationData
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto
import app.device.UnitId
import app.device.unitIdOrZero
import com.garmin.explore.database.inreach.livetrack.dbIntValue
import geo.GeoPacking
import geo.LongUnboxer
import java.util.UUID

/**
 * Appends points after the existing ones, or before them when prepend is set. An empty list
 * returns the data unchanged. Bearing navigation points start a segment of their own (a start
 * flag on the first of them), so they stay apart from the line's own points.
 */
internal fun LibraryLineDataProto.LineData.appendPointsOf(points: List<RealtimeTrackingPointEntity>,
                                                          isBearingNavigation: Boolean = false,
                                                          prepend: Boolean = false): LibraryLineDataProto.LineData {
    val data = this
    return if (points.isNotEmpty()) {
        // A missing altitude is stored as 1e25f, the marker that the line data's readers skip, so
        // altitudes line up with positions by index. Points without speed are left out of speeds.
        val altitudes = points.map { it.getAltitude()?.toFloat() ?: 1e25f }
        val speeds = points.mapNotNull { it.getSpeed()?.toFloat() }
        val positions = points.map { GeoPacking.pack(LongUnboxer.instance, it.getPositionLat(), it.getPositionLon()) }
        // Whole seconds since the epoch; for example, 1500 ms becomes 1.
        val timestamps = points.map { (it.getTimestamp().time / 1000).toInt() }
        if (isBearingNavigation) {
            // The line's own points that have no flag yet get false, so the flags line up with
            // the positions.
            val missingFlags = (data.pointsPart.positionsCount - data.pointsPart.startFlagsCount).coerceAtLeast(0)
            return LibraryLineDataProto.LineData.newBuilder(data)
                .setPointsPart(LibraryLineDataProto.LineData.PointsPart.newBuilder(data.pointsPart)
                    .addAllStartFlags(List(missingFlags) { false } + List(points.size) { it == 0 }))
                .build()
                .appendPointsOf(points)
        }
        if (prepend) {
            // The new points go first and the existing points part is merged after them, so its
            // other fields are kept. Existing start flags get a false flag for each new point, so
            // they stay in line with the positions.
            LibraryLineDataProto.LineData.newBuilder(data)
                .setPointsPart(LibraryLineDataProto.LineData.PointsPart.newBuilder()
                    .addAllAltitudes(altitudes)
                    .addAllSpeeds(speeds)
                    .addAllPositions(positions)
                    .addAllTimestamps(timestamps)
                    .addAllStartFlags(List(if (data.pointsPart.startFlagsCount > 0) points.size else 0) { false })
                    .mergeFrom(data.pointsPart))
                .build()
        } else {
            LibraryLineDataProto.LineData.newBuilder(data)
                .setPointsPart(LibraryLineDataProto.LineData.PointsPart.newBuilder(data.pointsPart)
                    .addAllAltitudes(altitudes)
                    .addAllSpeeds(speeds)
                    .addAllPositions(positions)
                    .addAllTimestamps(timestamps))
                .build()
        }
    } else data
}

/**
 * Returns null when position or timestamp is missing. A random uuid is made when none is given.
 */
internal fun LocationData.toDatabasePoint(unitId: UnitId?, lineUuid: UUID, uuid: UUID? = null): RealtimeTrackingPointEntity? =
    this.point?.let { position ->
        this.timestamp?.let { timestamp ->
            RealtimeTrackingPointEntity(
                pointUuid = uuid ?: UUID.randomUUID(),
                lineUuid = lineUuid,
                deviceUnitId = unitId.unitIdOrZero(),
                positionLat = position.latitude,
                positionLon = position.longitude,
                timestamp = timestamp,
                altitude = this.altitude,
                course = this.course,
                speed = this.speed,
                verticalAccuracy = this.verticalAccuracy,
                horizontalAccuracy = this.horizontalAccuracy,
                gpsFixType = this.gpsFix?.dbIntValue())
        }
    }
