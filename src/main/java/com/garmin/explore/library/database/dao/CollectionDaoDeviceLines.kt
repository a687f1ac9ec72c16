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

// Moved out of CollectionDaoImpl (its override and CollectionRoomDao's default method): it waits
// on P02's ExploreLibrarySyncService.Line and stays listed until that comes in.

suspend fun CollectionDaoImpl.insertOrUpdateLinesForDevice(lines: List<LineWithDerivedData>, unitId: UnitId) {
    roomDao.insertOrUpdateLinesForDevice(lines, unitId)
}

    /**
     * Each entry is destructured by position, so this relies on the property order of
     * LineWithDerivedData. Stored lines are loaded first, so that a part the device leaves
     * null keeps its stored value. A uuid with no stored line starts from a new LineEntity.
     */
    suspend fun CollectionDaoImpl.CollectionRoomDao.insertOrUpdateLinesForDevice(lines: List<LineWithDerivedData>, unitId: UnitId) {
        val existing = getLinesByUuid(lines.map { it.line.uuid }).associateBy { it.uuid }
        // If no current version exists, 0 is used. Every part history taken from the device is
        // stamped with this version.
        val version = getCurrentVersionSuspend() ?: 0
        // Parts missing from the device keep the values already stored for the line.
        val updated = lines.map { (syncLine, primaryMetric, secondaryMetric, derivedDate) ->
            val line = existing[syncLine.uuid] ?: LineEntity(syncLine.uuid, toLineType(syncLine.lineType))
            val info = syncLine.info
            val details = syncLine.details
            val appearance = syncLine.appearance
            val display = syncLine.display
            val geometry = syncLine.geometry
            // The line type always comes from the device and is never kept from storage. A
            // null or unmapped type throws IllegalArgumentException in toLineType.
            val type = toLineType(syncLine.lineType)
            val lineUnitId = syncLine.unitId ?: line.unitId
            val infoHistory = info?.history?.let { toPartHistory(it, version) } ?: line.infoHistory
            val date = info?.date ?: line.date
            val name = info?.name ?: line.name
            val detailsHistory = details?.history?.let { toPartHistory(it, version) } ?: line.detailsHistory
            val appearanceHistory =
                appearance?.history?.let { toPartHistory(it, version) } ?: line.appearanceHistory
            val color = appearance?.color?.toInt() ?: line.color
            val displayHistory = display?.history?.let { toPartHistory(it, version) } ?: line.displayHistory
            val primaryValue = display?.primaryValue?.toInt() ?: line.primaryValue
            val secondaryValue = display?.secondaryValue?.toInt() ?: line.secondaryValue
            val geometryHistory = geometry?.history?.let { toPartHistory(it, version) } ?: line.geometryHistory
            // A geometry without a coordinate system falls back to the stored one, just like a
            // missing geometry.
            val coordinateSystem = when (geometry?.coordinateSystem) {
                CoordinateSystem.WGS84 -> DbCoordinateSystem.WGS84
                CoordinateSystem.GCJ02 -> DbCoordinateSystem.GCJ02
                null -> null
            } ?: line.coordinateSystem
            line.copy(
                date = date,
                infoHistory = infoHistory,
                appearanceHistory = appearanceHistory,
                primaryMetric = primaryMetric ?: line.primaryMetric,
                secondaryMetric = secondaryMetric ?: line.secondaryMetric,
                coordinateSystem = coordinateSystem,
                name = name,
                geometryHistory = geometryHistory,
                color = color,
                type = type,
                unitId = lineUnitId,
                displayHistory = displayHistory,
                primaryValue = primaryValue,
                secondaryValue = secondaryValue,
                detailsHistory = detailsHistory,
                derivedDate = derivedDate ?: line.derivedDate
            )
        }
        // Lines are stored before the tags are written. When the unit has no primary
        // collection, the lines stay stored and no tags are added.
        insertOrUpdateLinesSuspend(updated)
        val collection = getPrimaryCollectionUuidSuspend(unitId) ?: return
        insertTagsSuspend(
            lines.map { entry ->
                val objectUuid = entry.line.uuid
                // Every tag gets the current time and version, and it is not marked removed.
                val history = PartHistory(Date(), version)
                val objectType = when (entry.line.lineType) {
                    ExploreLibrarySyncService.LineType.TRACK -> CollectionObjectReference.Type.TRACK
                    ExploreLibrarySyncService.LineType.ROUTE -> CollectionObjectReference.Type.ROUTE
                    ExploreLibrarySyncService.LineType.ACTIVITY -> CollectionObjectReference.Type.ACTIVITY
                    ExploreLibrarySyncService.LineType.COURSE -> CollectionObjectReference.Type.COURSE
                    ExploreLibrarySyncService.LineType.CURRENT_RECORDING ->
                        CollectionObjectReference.Type.CURRENT_RECORDING
                    else -> throw IllegalArgumentException()
                }
                TagEntity(collection, objectUuid, TagInfo(history, false, objectType))
            }
        )
    }

    private fun toLineType(type: ExploreLibrarySyncService.LineType?): LineType = when (type) {
        ExploreLibrarySyncService.LineType.TRACK -> LineType.TRACK
        ExploreLibrarySyncService.LineType.ROUTE -> LineType.ROUTE
        ExploreLibrarySyncService.LineType.ACTIVITY -> LineType.ACTIVITY
        ExploreLibrarySyncService.LineType.COURSE -> LineType.COURSE
        ExploreLibrarySyncService.LineType.CURRENT_RECORDING -> LineType.CURRENT_RECORDING
        else -> throw IllegalArgumentException()
    }

    /**
     * The device's date and deleted flag are kept, but its version is replaced by the local
     * current version.
     */
    private fun toPartHistory(history: ExploreLibrarySyncService.History, version: Int): PartHistory =
        PartHistory(history.date, version, history.deleted)
