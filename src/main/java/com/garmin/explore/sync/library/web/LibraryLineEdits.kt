/*
 * Applies one edit to a LineDataPair and returns a copy whose line entity holds the new values and
 * a fresh PartHistory for the edited part. Each part has its own history field, so an edit to one
 * part leaves the stamps of the other parts alone. Points and stats edits also rebuild the
 * protobuf so that the entity and the proto stay in step. Two mappers translate the geometry
 * coordinate system into the database and protobuf enums.
 */
package com.garmin.explore.sync.library.web

import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto
import app.library.entity.PartHistory
import geomath.GeoCoordinateSystem
import java.util.Date

/**
 * Null tracking or asset types are stored as null, and both values share the asset-tracking
 * history.
 */
internal fun LineDataPair.withEditedIndices(
    editDate: Date,
    isDerivedEdit: Boolean,
    editContext: Int,
    trackingType: Int?,
    assetType: Int?,
): LineDataPair =
    copy(
        lineEntity =
            lineEntity.copy(
                assetTrackingType = trackingType,
                assetType = assetType,
                assetTrackingPartHistory =
                    PartHistory(editDate, editContext, isDerivedEdit),
            ),
    )

/**
 * The value is stored as colorIndex and stamped under the display part history.
 */
internal fun LineDataPair.withEditedValue(
    editDate: Date,
    isDerivedEdit: Boolean,
    editContext: Int,
    value: Int?,
): LineDataPair =
    copy(
        lineEntity =
            lineEntity.copy(
                displayPartHistory = PartHistory(editDate, editContext, isDerivedEdit),
                colorIndex = value,
            ),
    )

internal fun LineDataPair.withEditedPoints(
    editDate: Date,
    isDerivedEdit: Boolean,
    editContext: Int,
    pointsPart: LibraryLineDataProto.LineData.PointsPart,
): LineDataPair {
    // When the points part has no start position, startPoint is null and latitude and longitude
    // below are cleared to null.
    val startPoint = pointsPart.firstPosition()
    val startDate = pointsPart.firstTimestamp()
    // Falls back to WGS84 when the points part has no start position.
    val coordinateSystem =
        startPoint
            ?.coordinateSystem
            ?.toDbCoordinateSystem()
            ?: DbCoordinateSystem.WGS84
    // Latitude, longitude and start date on the entity are overwritten from the new points, so no
    // values from the previous geometry remain.
    val updatedLineEntity =
        lineEntity.copy(
            latitude = startPoint?.latDegrees,
            longitude = startPoint?.lngDegrees,
            coordinateSystem = coordinateSystem,
            pointsPartHistory = PartHistory(editDate, editContext, isDerivedEdit),
            startDate = startDate,
        )
    // Protobuf messages are immutable, so a rebuilt copy replaces only the points part and keeps
    // every other part.
    val updatedProto = lineDataProto.toBuilder().setPointsPart(pointsPart).build()
    return copy(
        lineEntity = updatedLineEntity,
        lineDataProto = updatedProto,
    )
}

/**
 * Unlike the other edits here, a null sport or sub-sport is stored as 0. For example, sport 1 with
 * a null subSport stores sport 1 and subSport 0.
 */
internal fun LineDataPair.withEditedPair(
    editDate: Date,
    isDerivedEdit: Boolean,
    editContext: Int,
    sport: Int?,
    subSport: Int?,
): LineDataPair =
    copy(
        lineEntity =
            lineEntity.copy(
                sportPartHistory = PartHistory(editDate, editContext, isDerivedEdit),
                sport = sport ?: 0,
                subSport = subSport ?: 0,
            ),
    )

/**
 * Stats are stored only in the proto, so the entity receives just the new stats history stamp.
 */
internal fun LineDataPair.withEditedStats(
    editDate: Date,
    isDerivedEdit: Boolean,
    editContext: Int,
    statsPart: LibraryLineDataProto.LineData.StatsPart,
): LineDataPair {
    val updatedLineEntity =
        lineEntity.copy(
            statsPartHistory = PartHistory(editDate, editContext, isDerivedEdit),
        )
    val updatedProto = lineDataProto.toBuilder().setStatsPart(statsPart).build()
    return copy(
        lineEntity = updatedLineEntity,
        lineDataProto = updatedProto,
    )
}

/**
 * A null name clears the stored name, and the creation date is always replaced.
 */
internal fun LineDataPair.withEditedNameAndCreation(
    editDate: Date,
    isDerivedEdit: Boolean,
    editContext: Int,
    name: String?,
    creationDate: Date,
): LineDataPair =
    copy(
        lineEntity =
            lineEntity.copy(
                creationDate = creationDate,
                summaryPartHistory = PartHistory(editDate, editContext, isDerivedEdit),
                name = name,
            ),
    )

/**
 * This when has no else, so a new GeoCoordinateSystem value fails to compile until both mappers
 * handle it.
 */
internal fun GeoCoordinateSystem.toDbCoordinateSystem(): DbCoordinateSystem =
    when (this) {
        GeoCoordinateSystem.WGS84 -> DbCoordinateSystem.WGS84
        GeoCoordinateSystem.GCJ02 -> DbCoordinateSystem.GCJ02
    }

internal fun GeoCoordinateSystem.toProtoCoordinateSystem(): LibraryLineDataProto.CoordinateSystem =
    when (this) {
        GeoCoordinateSystem.WGS84 -> LibraryLineDataProto.CoordinateSystem.WGS84
        GeoCoordinateSystem.GCJ02 -> LibraryLineDataProto.CoordinateSystem.GCJ02
    }
