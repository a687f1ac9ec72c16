/*
 * Merges lines a device sent into the stored line rows, then tags each line into the unit's
 * primary collection. Each incoming line is laid over its stored row, or over a new entity, and
 * the whole list is written in one call. Tags are added only after that write, so a unit without a
 * primary collection keeps its lines but gets no tags.
 */
package com.garmin.explore.library.database.dao

import com.garmin.explore.devicedefs.smart.CoordinateSystem
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import com.garmin.explore.library.datastore.CollectionObjectReference
import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.explore.library.datastore.LineType
import com.garmin.explore.library.datastore.TagEntity
import com.garmin.explore.library.datastore.TagInfo
import app.device.UnitId
import app.library.entity.LineEntity
import app.library.entity.LineWithDerivedData
import app.library.entity.PartHistory
import java.util.Date

// Moved out of CollectionDaoImpl (CollectionRoomDao's default method; the store's override calls it).

    suspend fun CollectionDaoImpl.CollectionRoomDao.insertOrUpdateLinesForDevice(lines: List<LineWithDerivedData>, unitId: UnitId) {
        // Keyed by uuid, so each incoming line finds its stored row in one lookup; a uuid with no
        // stored row gets a new LineEntity below.
        val existing = getLinesByUuid(lines.map { it.line.uuid }).associateBy { it.uuid }
        // If no current version exists, 0 is used. Every part the device sent is stamped with this
        // version.
        val version = getCurrentVersionSuspend() ?: 0
        // Parts missing from the device keep the values already stored for the line.
        val updated = lines.map { (syncLine, latitude, longitude, startDate) ->
            val line = existing[syncLine.uuid] ?: LineEntity(syncLine.uuid, toLineType(syncLine.lineType))
            // Either part may be null; a null part leaves every field it would set at the stored
            // value.
            val summary = syncLine.summary
            val display = syncLine.display
            // A line without a coordinate system falls back to the stored one.
            val coordinateSystem = when (summary?.coordinateSystem ?: display?.coordinateSystem) {
                CoordinateSystem.WGS84 -> DbCoordinateSystem.WGS84
                CoordinateSystem.GCJ02 -> DbCoordinateSystem.GCJ02
                null -> null
            } ?: line.coordinateSystem
            // lineType is always taken from the device, even for a stored line. toLineType throws
            // for a null or unmapped type, which fails the whole batch before anything is written.
            line.copy(
                lineType = toLineType(syncLine.lineType),
                unitId = display?.unitId ?: line.unitId,
                name = display?.name ?: line.name,
                colorIndex = display?.colorIndex ?: line.colorIndex,
                displayPartHistory = display?.let { PartHistory(it.updated ?: Date(), version) } ?: line.displayPartHistory,
                pointsPartHistory = summary?.let { PartHistory(Date(), version) } ?: line.pointsPartHistory,
                coordinateSystem = coordinateSystem,
                latitude = latitude ?: line.latitude,
                longitude = longitude ?: line.longitude,
                startDate = startDate ?: line.startDate,
            )
        }
        insertOrUpdateLinesSuspend(updated)
        // With no primary collection the function returns here, so the lines stay saved but
        // untagged.
        val collection = getPrimaryCollectionUuidSuspend(unitId) ?: return
        insertTagsSuspend(
            lines.map { entry ->
                val objectUuid = entry.line.uuid
                // Each tag gets its own history, stamped now with the same version as the lines'
                // parts.
                val history = PartHistory(Date(), version)
                // Maps the same five sync line types as toLineType, but to collection object
                // types.
                val objectType = when (entry.line.lineType) {
                    ExploreLibrarySyncService.LineType.TRACK -> CollectionObjectReference.Type.TRACK
                    ExploreLibrarySyncService.LineType.ROUTE -> CollectionObjectReference.Type.ROUTE
                    ExploreLibrarySyncService.LineType.ACTIVITY -> CollectionObjectReference.Type.ACTIVITY
                    ExploreLibrarySyncService.LineType.COURSE -> CollectionObjectReference.Type.COURSE
                    ExploreLibrarySyncService.LineType.CURRENT_RECORDING ->
                        CollectionObjectReference.Type.CURRENT_RECORDING
                    else -> throw IllegalArgumentException()
                }
                // One tag per incoming line, linking the collection to the line's uuid; for
                // example, lines A and B under collection C give tags (C, A) and (C, B).
                TagEntity(collection, objectUuid, TagInfo(history, false, objectType))
            }
        )
    }

    /**
     * Throws IllegalArgumentException for null or any other type, so the map that calls it yields
     * no partial list.
     */
    private fun toLineType(type: ExploreLibrarySyncService.LineType?): LineType = when (type) {
        ExploreLibrarySyncService.LineType.TRACK -> LineType.TRACK
        ExploreLibrarySyncService.LineType.ROUTE -> LineType.ROUTE
        ExploreLibrarySyncService.LineType.ACTIVITY -> LineType.ACTIVITY
        ExploreLibrarySyncService.LineType.COURSE -> LineType.COURSE
        ExploreLibrarySyncService.LineType.CURRENT_RECORDING -> LineType.CURRENT_RECORDING
        else -> throw IllegalArgumentException()
    }
