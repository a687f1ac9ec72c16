/*
 * Stores lines received from a device sync, routing each one by its store category into the
 * collection store, the active line table or the asset tracking adapter. insertLines groups the
 * incoming lines by category. Library lines pass two validation filters, have their summary and
 * display parts written to the line file store, and are then saved with a derived start position
 * and start date. Active lines have their summary passed through mergeLineFiles at the line's
 * point offset, are rewritten as active line records, and the unit's realtime points are then
 * deleted. Asset lines go to the adapter, and the SyncLine extension mappers build the line file
 * parts used by the updates.
 */
package com.garmin.explore.sync.library.device

import com.garmin.assettracking.sync.AssetTrackingSyncAdapter
import com.garmin.explore.activeline.database.ActiveLine
import com.garmin.explore.activeline.database.ActiveLineDao
import com.garmin.explore.activeline.database.RealtimePointDao
import com.garmin.explore.devicedefs.smart.CoordinateSystem
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.SyncLine
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.LineType
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.LineFileModel
import com.garmin.explore.library.datastore.LineUpdater
import com.garmin.explore.sync.logging.SyncLogger
import geo.GeoPacking
import app.library.entity.LineWithDerivedData
import app.device.UnitId
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * Persists lines that have been synced from a device.
 */
class LinesDbStore(
    private val collectionDao: CollectionLineStore,
    private val activeLineDao: ActiveLineDao,
    private val assetTrackingSyncAdapter: AssetTrackingSyncAdapter,
    private val lineFileModelDataStore: LineUpdater,
    private val realtimeTrackingPointDao: RealtimePointDao,
    private val activeLineFactory: ActiveLine.ActiveLineCallback,
    private val syncLogger: SyncLogger,
) {

    /**
     * Filters synced lines so that only lines with a valid points part and
     * enough positions are kept.
     */
    internal fun filterValidLines(
        lines: List<SyncLineAppending>,
    ): List<SyncLineAppending> {
        // The summary-consistency pass runs first, so the position check only sees lines that
        // passed it. A line failing both checks is logged once, with the points-part message.
        return filterLinesWithEnoughPositions(lines = filterLinesWithValidPoints(lines = lines))
    }

    /**
     * Keeps lines whose hasEnoughValidPoints is true and logs the uuid of each dropped line;
     * filter keeps the surviving lines in their input order.
     */
    private fun filterLinesWithEnoughPositions(lines: List<SyncLineAppending>): List<SyncLineAppending> {
        return lines.filter { syncLineAppending ->
            val isEnoughPoints = syncLineAppending.line.hasEnoughValidPoints()
            if (!isEnoughPoints) {
                val line = syncLineAppending.line
                syncLogger.info("Ignoring ${line.uuid} because it doesn't have enough positions. ")
            }
            isEnoughPoints
        }
    }

    /**
     * Keeps lines for which isSummaryConsistent returns true and logs the uuid of every rejected
     * line.
     */
    private fun filterLinesWithValidPoints(lines: List<SyncLineAppending>): List<SyncLineAppending> {
        return lines.filter { syncLineAppending ->
            val line = syncLineAppending.line
            val isValidLine = line.isSummaryConsistent()
            if (!isValidLine) {
                syncLogger.info("Ignoring ${line.uuid} because it doesn't have a valid points part.")
            }
            isValidLine
        }
    }

    /**
     * Reads from the active line DAO or the collection store depending on isActive, and returns
     * null when the chosen store has no line with that uuid.
     */
    internal fun findLine(uuid: UUID, isActive: Boolean): DeviceLine? {
        return if (isActive) {
            activeLineDao.getByUuid(uuid)?.toDeviceLine()
        } else {
            collectionDao.getLine(uuid)?.toDeviceLine()
        }
    }

    /**
     * Active lines are found by loading every active line and filtering in memory, so the result
     * follows DAO order and a repeated uuid does not repeat a line. Collection lines are queried
     * one uuid at a time in input order, missing ones are skipped, and a repeated uuid yields the
     * line twice.
     */
    internal fun findLines(uuids: List<UUID>, isActive: Boolean): List<DeviceLine> {
        return if (isActive) {
            activeLineDao.getAll().filter { it.lineUuid in uuids }.map { it.toDeviceLine() }
        } else {
            uuids.mapNotNull { collectionDao.getLine(it)?.toDeviceLine() }
        }
    }

    /**
     * Adds an empty active line for the given device unit.
     */
    internal suspend fun addLine(
        unitId: UnitId,
        type: LineType,
        uuid: UUID,
        name: String,
    ) {
        // Writes a placeholder record with zero points and sport and subSport set to 0, stamped
        // with the current time.
        activeLineDao.updateAll(
            listOf(
                activeLineFactory.create(
                    type = type.toActiveLineType(),
                    device = ActiveLine.ActiveLineDevice.UnitDevice(unitId),
                    lineUuid = uuid,
                    editDate = Date(),
                    pointCount = 0,
                    sport = 0,
                    subSport = 0,
                    navigationItemName = name
                )
            )
        )
    }

    /**
     * Inserts zero, one or many lines into the database.
     *
     * Library lines are filtered for validity first and active lines are updated.
     */
    internal suspend fun insertLines(
        unitId: UnitId,
        lines: List<SyncLineAppending>,
    ) {
        // Each category group is handled independently, in the order groupBy first met the
        // category.
        val groups = lines.groupBy { it.line.lineType.toLineStore() }

        groups.forEach { (type, syncLines) ->
            when (type) {
                LineStore.LIBRARY -> {
                    // Only library lines are validated; active and asset groups are persisted as
                    // received.
                    val toPersist = filterValidLines(lines = syncLines)
                    //need to update line files in line file store
                    val updatedPartsList = toPersist.mapNotNull {
                        val summary = it.line.toLineFileModel()
                        val display = it.line.toLineFileModelPart()
                        if (summary == null && display == null) {
                            null
                        } else {
                            LineFileModel(
                                summary = summary,
                                display = display,
                            ).toPartUpdate(it.line.uuid)
                        }
                    }
                    // For each uuid the body gets the stored model, or null when there is none,
                    // and replaces only the parts the sync supplied; a null part keeps the
                    // existing one. If a batch repeats a uuid, first() picks the earliest matching
                    // update for it.
                    lineFileModelDataStore.update(
                        uuids = updatedPartsList.map { it.uuid },
                        body = { lineFileModel, uuid ->
                            val fileModelWithUpdates = updatedPartsList.first { it.uuid == uuid }
                            val part = fileModelWithUpdates.model
                            val existing = lineFileModel ?: LineFileModel()
                            existing.copy(
                                summary = part.summary ?: existing.summary,
                                display = part.display ?: existing.display,
                            )
                        }
                    )
                    // The start position is the first packed point that GeoPacking.isValid
                    // accepts. The start date is the first timestamp other than -1, read as
                    // seconds since the epoch. For example, timestamps [-1, -1, 1000] give
                    // Date(1,000,000 ms). Without a summary or a matching entry, latitude,
                    // longitude and startDate stay null.
                    collectionDao.insertOrUpdateLinesForDevice(
                        lines = toPersist.map {
                            // first valid encoded position of the line
                            val startPosition = it.line.summary?.points
                                ?.firstOrNull { point -> GeoPacking.isValid(point) }
                            // first timestamp that is set, in seconds
                            val startDateTime = it.line.summary?.timestamps
                                ?.firstOrNull { timestamp -> timestamp != -1 }
                                ?.let { timestamp -> Date(TimeUnit.SECONDS.toMillis(timestamp.toLong())) }
                            // Latitude and longitude are both unpacked from the same packed start
                            // point.
                            LineWithDerivedData(
                                line = it.line,
                                latitude = startPosition?.let(GeoPacking::unpackLatitude),
                                longitude = startPosition?.let(GeoPacking::unpackLongitude),
                                startDate = startDateTime,
                            )
                        }, unitId
                    )
                }
                LineStore.ACTIVE -> {
                    // Destructuring takes the line and the fourth component, the point offset,
                    // from the first sync entry with this uuid. The stored summary, the new
                    // summary and that offset go to mergeLineFiles, while the display part is left
                    // unchanged.
                    lineFileModelDataStore.update(
                        uuids = syncLines.map { it.line.uuid },
                        body = { lineFileModel, uuid ->
                            val (line, _, _, linePointOffset) = syncLines.first { it.line.uuid == uuid }
                            val existing = lineFileModel ?: LineFileModel()
                            existing.copy(
                                summary = mergeLineFiles(existing.summary, line.toLineFileModel(), linePointOffset.toInt()),
                            )
                        }
                    )
                    // The device comes from each entry's own unitId, not from the unitId
                    // parameter. pointCount is the offset for a current recording with a non-zero
                    // offset, and otherwise the larger of the points and offsets sizes; for
                    // example, 12 points and 15 offsets give 15. sport and subSport take
                    // pointRange start and end, or 0 when it is absent.
                    activeLineDao.updateAll(syncLines.map {
                        activeLineFactory.create(
                            type = it.line.lineType.toActiveLineType(),
                            device = ActiveLine.ActiveLineDevice.UnitDevice(it.unitId),
                            lineUuid = it.line.uuid,
                            editDate = Date(),
                            pointCount = if (it.line.lineType == LineType.CURRENT_RECORDING && it.linePointOffset != 0u) {
                                it.linePointOffset.toInt()
                            } else {
                                max(it.line.summary?.points?.size ?: 0, it.line.summary?.offsets?.size ?: 0)
                            },
                            sport = it.line.pointRange?.start?.toInt() ?: 0,
                            subSport = it.line.pointRange?.end?.toInt() ?: 0,
                            navigationItemName = it.navigationItemName
                        )
                    })
                    // Runs once per insertLines call that has active lines, after they are
                    // written, and is keyed by the unitId parameter.
                    realtimeTrackingPointDao.deleteByDeviceUnitIdSuspend(unitId)
                }
                LineStore.ASSET -> {
                    // Asset lines skip validation and the line file update and go straight to the
                    // adapter.
                    assetTrackingSyncAdapter.insertOrUpdateLines(
                        handheldUnitId = unitId,
                        trackingEventsWithOffset = syncLines.map {
                            // Asset lines carry trackEventPointOffset as their point offset.
                            AssetTrackingSyncAdapter.LineWithPointOffset(
                                line = it.line,
                                pointOffset = it.trackEventPointOffset,
                            )
                        }
                    )
                }
                else -> {}
            }
        }
    }

    /**
     * The result of the type and unit device query is passed to getAllByUuids, which loads the
     * matching active line records.
     */
    internal fun findActiveLines(lineType: ActiveLine.Type, unitId: UnitId): List<ActiveLine> {
        return activeLineDao.getAllByUuids(
            activeLineDao.getByUuidsAndTypes(
                types = listOf(lineType),
                devices = listOf(ActiveLine.ActiveLineDevice.UnitDevice(unitId))
            )
        )
    }

    /**
     * Maps the summary part of a synced line to a [LineFileModel.SummaryPart], or null when it has none.
     */
    internal fun SyncLine.toLineFileModel(): LineFileModel.SummaryPart? {
        // Returns null when the synced line has no summary.
        return summary?.let { summary ->
            val system = when (summary.coordinateSystem) {
                CoordinateSystem.WGS84 -> LineFileModel.CoordinateSystem.WGS84
                CoordinateSystem.GCJ02 -> LineFileModel.CoordinateSystem.GCJ02
                // A missing coordinate system stays null rather than taking a default.
                null -> null
            }
            // Asset states are stored as enum ordinals, so reordering that enum changes what is
            // stored. A missing asset or status gives an empty list.
            val assetStates = asset?.status?.states?.map {
                it.ordinal
            } ?: emptyList()
            // The when covers every routing mode without an else branch, so a new mode needs a
            // branch here before this compiles.
            val modes = summary.routingModes.map {
                when (it) {
                    ExploreLibrarySyncService.RoutingMode.Straight -> LineFileModel.RoutingMode.Straight
                    ExploreLibrarySyncService.RoutingMode.Calculated -> LineFileModel.RoutingMode.Calculated
                }
            }
            // asset_v3 is always written empty. The other fields copy the synced summary directly,
            // with extraA and extraB mapped to extra_a and extra_b.
            LineFileModel.SummaryPart(
                points = summary.points,
                system = system,
                sportPoints = summary.sportPoints,
                timestamps = summary.timestamps,
                asset_v3 = emptyList(),
                stats = summary.stats,
                display = summary.display,
                sport = summary.sport,
                offsets = summary.offsets,
                summary = summary.summary,
                names = summary.names,
                colors = summary.colors,
                creation = summary.creation,
                edits = summary.edits,
                starts = summary.starts,
                units = summary.units,
                asset = assetStates,
                latitudes = summary.latitudes,
                routing_mode = modes,
                extra_a = summary.extraA,
                extra_b = summary.extraB,
            )
        }
    }

    /**
     * Maps the display part of a synced line to a [LineFileModel.DisplayPart], or null when it has none.
     */
    internal fun SyncLine.toLineFileModelPart(): LineFileModel.DisplayPart? {
        // Copies each display field directly and returns null when the synced line has no display
        // part.
        return display?.let {
            LineFileModel.DisplayPart(
                uuid = it.uuid,
                creation = it.creation,
                updated = it.updated,
                description = it.description,
                latitude = it.latitude,
                longitude = it.longitude,
                coordinateSystem = it.coordinateSystem,
                name = it.name,
                style = it.style,
                colorIndex = it.colorIndex,
                lineType = it.lineType,
                unitId = it.unitId,
                visible = it.visible,
            )
        }
    }
}
