package com.garmin.explore.sync.library.device

import com.garmin.explore.activeline.database.RealtimeTrackingPointEntity
import com.garmin.explore.devicedefs.smart.LocationData
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto
import app.device.UnitId
import device.unitIdOrZero
import geo.GeoPacking
import geo.LongUnboxer
import java.util.UUID

/**
 * Appends points after the existing ones, or before them when prepend is set. An empty list
 * returns data unchanged.
 */
private fun appendPoints(data: LibraryLineDataProto.LineData,
                          points: List<RealtimeTrackingPointEntity>,
                          prepend: Boolean = false): LibraryLineDataProto.LineData {
    return if (points.isNotEmpty()) {
        // Points without altitude or speed are left out of those lists only. Altitudes and speeds
        // can then be shorter than positions and timestamps and stop lining up with them by index.
        val altitudes = points.filter { it.altitude != null }.map { it.altitude?.toFloat() }
        val speeds = points.filter { it.speed != null }.map { it.speed?.toFloat() }
        val positions = points.map { GeoPacking.pack(LongUnboxer.instance, it.positionLat, it.positionLon) }
        // Whole seconds since the epoch; for example, 1500 ms becomes 1.
        val timestamps = points.map { (it.timestamp.time / 1000).toInt() }
        if (prepend) {
            // A fresh PointsPart is built so the new points come before the existing ones. Other
            // fields of data are kept.
            LibraryLineDataProto.LineData.newBuilder(data)
                .setPointsPart(LibraryLineDataProto.LineData.PointsPart.newBuilder()
                    .addAllAltitudes(altitudes + data.pointsPart.altitudesList)
                    .addAllSpeeds(speeds + data.pointsPart.speedsList)
                    .addAllPositions(positions + data.pointsPart.positionsList)
                    .addAllTimestamps(timestamps + data.pointsPart.timestampsList))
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
fun LocationData.toDatabasePoint(unitId: UnitId?, lineUuid: UUID, uuid: UUID? = null): RealtimeTrackingPointEntity? =
    this.position()?.let { position ->
        this.timestamp()?.let { timestamp ->
            RealtimeTrackingPointEntity(
                uuid = uuid ?: UUID.randomUUID(),
                lineUuid = lineUuid,
                unitId = unitIdOrZero(unitId),
                positionLat = position.latitude(),
                positionLon = position.longitude(),
                timestamp = timestamp,
                altitude = this.altitude(),
                heading = this.heading(),
                speed = this.speed(),
                verticalAccuracy = this.verticalAccuracy(),
                horizontalAccuracy = this.horizontalAccuracy())
        }
    }
