/*
 * Converts between the local library entities (waypoints, collections and line stats) and the
 * records of the library sync service, along with the coordinate-system, object-type and line-type
 * enums each side uses. A waypoint is split into a data part and a note part, and each part has
 * its own edit history. toPart picks one part to send, toWaypoint rebuilds an entity from an
 * incoming record, and mergeWaypoint fills in missing parts from a second entity. Edit times
 * travel as EditTime and become PartHistory only once a transaction id is supplied. When a record
 * carries no edit time, emptyHistory stamps the part with the epoch date instead.
 */
package com.garmin.explore.sync.library.device

import app.library.entity.CollectionEntity
import app.library.entity.PartHistory
import app.library.entity.WaypointEntity
import app.library.entity.WaypointEntity.DataPart
import app.model.LatLng
import com.garmin.explore.devicedefs.smart.CoordinateSystem
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.CollectionData
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.EditTime
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.ItemDataTypes
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.LineSummary
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.PartRequest.PartKey
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.WaypointPart
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.WaypointRecord
import com.garmin.explore.library.datastore.CollectionObjectReference
import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.explore.library.datastore.LineType
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto
import com.garmin.sync.SyncCoordinateSystem
import com.google.protobuf.ByteString
import geomath.GeoCoordinateSystem
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.Date
import java.util.UUID

/**
 * Fallback history for incoming parts that carry no edit time: the epoch date, not derived, tagged
 * with the given transaction.
 */
internal fun emptyHistory(transactionId: Int) =
    PartHistory(editDate = Date(0), transactionId, derived = false)

/**
 * Parts this waypoint already has always win, and a part of other is taken only where this one
 * lacks it. For example, if this has data but no note and other has both, the result keeps this
 * data and takes other's note. The note step inspects the output of the data step, and the uuid
 * always comes from this.
 */
internal fun WaypointEntity.mergeWaypoint(
    other: WaypointEntity
): WaypointEntity {
    val mergedDataPart = if (!this.hasDataPart() && other.hasDataPart()) {
        // The data part and its history are copied together so the history always describes the
        // part it sits beside.
        WaypointEntity(this.uuid, other.dataPart, other.dataPartHistory, this.notePartHistory, this.noteText)
    } else {
        this
    }

    val mergedNotePart = if (!mergedDataPart.hasNotePart() && other.hasNotePart()) {
        WaypointEntity(
            mergedDataPart.uuid,
            mergedDataPart.dataPart,
            mergedDataPart.dataPartHistory,
            other.notePartHistory,
            other.noteText
        )
    } else {
        mergedDataPart
    }

    return mergedNotePart
}

// Falls back to (-180, -180) when the position is incomplete.
internal fun WaypointEntity.toLatLng(): LatLng {
    // Copied into locals so the null checks below can smart-cast them to non-null.
    val lat = latitude
    val lng = longitude
    return if (lat != null && lng != null) {
        LatLng(lat, lng)
    } else {
        LatLng(-180.0, -180.0)
    }
}

/**
 * A data part equal to a default-constructed DataPart counts as absent, so a part whose fields all
 * hold default values reads as missing.
 */
internal fun WaypointEntity.hasDataPart() = (dataPart != DataPart())

/**
 * Only null means no note, so an empty note text still counts as a present part.
 */
internal fun WaypointEntity.hasNotePart() = (noteText != null)

/**
 * Any part other than DATA or NOTE throws IllegalArgumentException.
 */
internal fun WaypointRecord.hasPart(part: WaypointPart) = when (part) {
    WaypointPart.DATA -> dataPart != null
    WaypointPart.NOTE -> notePart != null
    else -> throw IllegalArgumentException("Unexpected WaypointPart type")
}

/**
 * Compares by converting the service type with toObjectType, so only the four shared types can
 * ever match.
 */
internal infix fun ExploreLibrarySyncService.ItemDataTypes.matchesType(ent: CollectionObjectReference.Type) = ent == toObjectType()

internal fun UUID.newPartKey(part: WaypointPart) = PartKey(uuid = this, part = part)

internal fun CollectionObjectReference.Type.toItemDataType() = when (this) {
    CollectionObjectReference.Type.POINT -> ItemDataTypes.POINT
    CollectionObjectReference.Type.TRACK -> ItemDataTypes.TRACK
    CollectionObjectReference.Type.ROUTE -> ItemDataTypes.ROUTE
    CollectionObjectReference.Type.COURSE -> ItemDataTypes.COURSE

    // These three object types have no service item type, and converting any of them throws
    // IllegalArgumentException.
    CollectionObjectReference.Type.ACTIVITY,
    CollectionObjectReference.Type.CURRENT_RECORDING,
    CollectionObjectReference.Type.NAVIGATION,
        -> throw IllegalArgumentException("Unexpected CollectionObjectReference.Type.ACTIVITY")
}

internal fun ItemDataTypes.toObjectType() = when (this) {
    ItemDataTypes.POINT -> CollectionObjectReference.Type.POINT
    ItemDataTypes.TRACK -> CollectionObjectReference.Type.TRACK
    ItemDataTypes.ROUTE -> CollectionObjectReference.Type.ROUTE
    ItemDataTypes.COURSE -> CollectionObjectReference.Type.COURSE
}

/**
 * A waypoint without a data part yields a record whose data and note parts are both null. Missing
 * coordinates go out as (-180, -180) through toLatLng, and a negative rawSymbol wraps under
 * toUInt, so -1 becomes 4294967295.
 */
internal fun WaypointEntity.toDataPart(defaultName: String): WaypointRecord {
    if (!hasDataPart()) {
        return WaypointRecord(uuid, null, null)
    }

    var editTime = dataPartHistory.toHistoryPart()
    // A blank stored name marks the edit time as derived. For example, a name of "  " sends
    // derived = true together with defaultName.
    if (dataPart.name.isBlank()) {
        editTime = editTime.copy(derived = true)
    }

    return WaypointRecord(
        uuid = this.uuid,
        dataPart = WaypointRecord.DataPart(
            editTime = editTime,
            geoPoint = toLatLng(),
            name = name.ifBlank { null } ?: defaultName,
            date = timestamp,
            symbol = dataPart.rawSymbol.toUInt(),
            coordinateSystem = when (coordinateSystem) {
                DbCoordinateSystem.WGS84 -> CoordinateSystem.WGS84
                DbCoordinateSystem.GCJ02 -> CoordinateSystem.GCJ02
            },
            elevation = dataPart.elevationMeters?.toFloat(),
            description = null
        ),
        notePart = null
    )
}

/**
 * Mirrors toDataPart: a record with no note yields null for both parts, otherwise only notePart is
 * filled.
 */
internal fun WaypointEntity.toNotePart(): WaypointRecord {
    if (!hasNotePart()) {
        return WaypointRecord(uuid, null, null)
    }

    return WaypointRecord(
        uuid = uuid,
        dataPart = null,
        notePart = WaypointRecord.NotePart(
            editTime = notePartHistory.toHistoryPart(),
            noteText = noteText
        )
    )
}

/**
 * Sends only the requested part, and any other WaypointPart value throws.
 */
internal fun WaypointEntity.toPart(part: WaypointPart, defaultName: String) =
    when (part) {
        WaypointPart.DATA -> toDataPart(defaultName = defaultName)
        WaypointPart.NOTE -> toNotePart()
        else -> throw IllegalArgumentException("Unexpected WaypointPart type")
    }

/**
 * These when expressions are exhaustive without an else branch, so adding a coordinate system
 * fails compilation until every mapping handles it.
 */
internal fun DbCoordinateSystem.toGeoCoordinateSystem() = when (this) {
    DbCoordinateSystem.WGS84 -> GeoCoordinateSystem.WGS84
    DbCoordinateSystem.GCJ02 -> GeoCoordinateSystem.GCJ02
}

internal fun SyncCoordinateSystem.toProtoCoordinateSystem() = when (this) {
    SyncCoordinateSystem.WGS84 -> LibraryLineDataProto.CoordinateSystem.WGS84
    SyncCoordinateSystem.GCJ02 -> LibraryLineDataProto.CoordinateSystem.GCJ02
}

internal fun DbCoordinateSystem.toSyncCoordinateSystem(): SyncCoordinateSystem =
    when (this) {
        DbCoordinateSystem.WGS84 -> SyncCoordinateSystem.WGS84
        DbCoordinateSystem.GCJ02 -> SyncCoordinateSystem.GCJ02
    }

internal fun SyncCoordinateSystem.toDbCoordinateSystem(): DbCoordinateSystem =
    when (this) {
        SyncCoordinateSystem.WGS84 -> DbCoordinateSystem.WGS84
        SyncCoordinateSystem.GCJ02 -> DbCoordinateSystem.GCJ02
    }

/**
 * NAVIGATION maps to GOTO_COURSE, and every other line type maps to the service value of the same
 * name.
 */
internal fun LineType.toServiceLineType() = when (this) {
    LineType.TRACK -> ExploreLibrarySyncService.LineType.TRACK
    LineType.ROUTE -> ExploreLibrarySyncService.LineType.ROUTE
    LineType.COURSE -> ExploreLibrarySyncService.LineType.COURSE
    LineType.ACTIVITY -> ExploreLibrarySyncService.LineType.ACTIVITY
    LineType.CURRENT_RECORDING -> ExploreLibrarySyncService.LineType.CURRENT_RECORDING
    LineType.NAVIGATION -> ExploreLibrarySyncService.LineType.GOTO_COURSE
}

/**
 * Without a stats part, every field is null, including editTime, so hist is ignored. Otherwise
 * each proto field is copied only when its has-check passes, so unset and zero stay distinct.
 * Count-like fields are converted with toUInt.
 */
internal fun LibraryLineDataProto.LineData.toLineSummary(hist: PartHistory) =
    if (!hasStatsPart()) {
        LineSummary.Stats(
            null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null
        )
    } else {
        val stats = statsPart
        LineSummary.Stats(
            editTime = hist.toHistoryPart(),
            distance = if (stats.hasDistance()) stats.distance else null,
            ascent = if (stats.hasTotalAscent()) stats.totalAscent else null,
            descent = if (stats.hasTotalDescent()) stats.totalDescent else null,
            timerTime = if (stats.hasTimerTime()) stats.timerTime.toUInt() else null,
            elapsedTime = if (stats.hasElapsedTime()) stats.elapsedTime.toUInt() else null,
            movingTime = if (stats.hasMovingTime()) stats.movingTime.toUInt() else null,
            stoppedTime = if (stats.hasStoppedTime()) stats.stoppedTime.toUInt() else null,
            movingSpeed = if (stats.hasMovingSpeed()) stats.movingSpeed else null,
            maxSpeed = if (stats.hasMaxSpeed()) stats.maxSpeed else null,
            maxElevation = if (stats.hasMaxElevation()) stats.maxElevation else null,
            minElevation = if (stats.hasMinElevation()) stats.minElevation else null,
            calories = if (stats.hasCalories()) stats.calories.toUInt() else null,
            cadence = if (stats.hasAverageCadence()) stats.averageCadence.toUInt() else null,
            heartRate = if (stats.hasAverageHeartRate()) stats.averageHeartRate.toUInt() else null,
            averageSpeed = if (stats.hasAvgSpeed()) stats.avgSpeed else null,
            // last field is not filled from the line data
            null,
        )
    }

/**
 * EditTime holds no transaction id, so converting to EditTime and back keeps the date and derived
 * flag but takes a new transaction id.
 */
internal fun PartHistory.toHistoryPart() = EditTime(editDate, derived)

internal fun EditTime.toHistory(transactionId: Int) = PartHistory(editDate, transactionId, derived)

/**
 * A missing metadata block, name or edit time falls back to an empty name and emptyHistory, so
 * every incoming collection gets an entity.
 */
internal fun CollectionData.toWaypointRecord(transactionId: Int): CollectionEntity {
    val metadata = metadata
    return if (metadata != null) {
        val editTimeRecord = metadata.editTime
        CollectionEntity(
            uuid = uuid,
            name = metadata.name ?: "",
            metadataPart = editTimeRecord?.toHistory(transactionId = transactionId) ?: emptyHistory(transactionId = transactionId)
        )
    } else {
        CollectionEntity(
            uuid = uuid,
            name = "",
            metadataPart = emptyHistory(transactionId = transactionId)
        )
    }
}

/**
 * Returns null when the record has neither part, or when it has a data part without a geoPoint. An
 * absent part keeps the default DataPart or PartHistory, so hasDataPart and hasNotePart on the
 * result report it as missing.
 */
internal fun WaypointRecord.toWaypoint(transactionId: Int): WaypointEntity? {
    var hasData = false
    var hasNote = false

    var dataPart = DataPart()
    var dataPartHistory = PartHistory()
    var noteText: String? = null
    var notePartHistory = PartHistory()

    val waypointDataPart = this.dataPart
    val waypointNotePart = this.notePart

    if (waypointDataPart != null) {
        hasData = true
        // Returning here discards the whole record, including any note part it carries.
        val geoPoint = waypointDataPart.geoPoint ?: return null

        // Only GCJ02 maps to GCJ02, and any other value from the service is stored as WGS84.
        val coordinateSystem = when (waypointDataPart.coordinateSystem) {
            CoordinateSystem.GCJ02 -> DbCoordinateSystem.GCJ02
            else -> DbCoordinateSystem.WGS84
        }
        // A missing date is replaced by the current time, and a missing symbol is replaced by 0.
        val timestamp = waypointDataPart.date ?: Date()
        val dataName = waypointDataPart.name ?: ""

        dataPart = DataPart(
            creationDate = timestamp,
            elevationMeters = waypointDataPart.elevation?.toDouble(),
            latitude = geoPoint.latitude,
            longitude = geoPoint.longitude,
            coordinateSystem = coordinateSystem,
            name = dataName,
            rawSymbol = waypointDataPart.symbol?.toInt() ?: 0,
        )
        dataPartHistory = waypointDataPart.editTime?.toHistory(transactionId = transactionId)
            ?: emptyHistory(transactionId = transactionId)
    }

    if (waypointNotePart != null) {
        hasNote = true
        noteText = waypointNotePart.noteText
        notePartHistory = waypointNotePart.editTime?.toHistory(transactionId = transactionId)
            ?: emptyHistory(transactionId = transactionId)
    }

    // Flags are used rather than the part values, because a DataPart built from default-like input
    // would otherwise look absent.
    if (!hasData && !hasNote) {
        return null
    }

    return WaypointEntity(
        uuid = uuid,
        dataPart = dataPart,
        dataPartHistory = dataPartHistory,
        noteText = noteText,
        notePartHistory = notePartHistory
    )
}

/**
 * Packs the UUID into 16 big-endian bytes, most significant half first, which is ByteBuffer's
 * default order.
 */
internal fun UUID.toBytes(): ByteString {
    var buffer = ByteBuffer.allocate(16)
    buffer.putLong(mostSignificantBits)
    buffer.putLong(leastSignificantBits)
    (buffer as Buffer).rewind()
    var byteString = ByteString.copyFrom(buffer)
    return byteString
}
