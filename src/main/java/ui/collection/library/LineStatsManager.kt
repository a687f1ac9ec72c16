/*
 * Builds, caches and serves derived statistics for library lines: distance, duration, speeds,
 * start, end and center points, bounds and a content hash. LineDao supplies each line's uuid, type
 * and edit dates, LineDataStore supplies the raw protobuf data, buildLineStatsEntity turns that
 * data into a LineStatsEntity, and LineStatsDao stores the results. A cached record counts as
 * current only when its editDate equals the later of the line's points-part and stats-part edit
 * dates and none of its values is unset. The rebuild paths therefore pass that same date as the
 * record's editDate. Place names come from reverse geocoding, and getDuplicateLinesRx groups
 * records by their description.
 */
package ui.collection.library

import com.garmin.explore.cache.database.LineStatsDao
import com.garmin.explore.cache.database.LinePointDerivedRecord
import com.garmin.explore.cache.database.LineStatsEntity
import com.garmin.explore.library.datastore.LineType
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto
import com.garmin.explore.sync.library.web.toDbCoordinateSystem
import com.google.common.hash.Hashing
import geomath.GeoPoint2d
import geomath.GeoRect2
import geomath.GeoMath
import geomath.TileSource
import geomath.boundingRectOf
import geomath.fitGeoRect
import geomath.pathLengthMeters
import geomath.rectCenter
import io.reactivex.Flowable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.rxSingle
import ui.collection.LibraryLinePoints
import ui.collection.toLibraryLinePoints
import util.ReverseGeocodingManager
import app.library.entity.LineDao
import app.library.entity.LineEntity
import java.nio.charset.Charset
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import librarydata.LineDataStore

/**
 * Holds no line data of its own apart from the lookup counter; every result is read from or
 * written to the injected stores.
 */
class LineStatsManager(
    private val lineDataStore: LineDataStore,
    private val lineStatsDao: LineStatsDao,
    private val lineDao: LineDao,
    private val mapProjectionFactory: TileSource,
    private val reverseGeocodingManager: ReverseGeocodingManager
) {

    companion object {
        // Marker the line data uses for an unset time value.
        private const val UNSPECIFIED_TIME = -1

        // Marker the line data uses for an unset float stat.
        private const val UNSET_VALUE = 1E25F
    }

    /**
     * Fills in place names for records whose name is null, or for every record when forceUpdate is
     * true, and collects them as uuid-to-name pairs.
     */
    suspend fun updateActivityLineNames(
        lineStats: List<LinePointDerivedRecord> = emptyList(),
        forceUpdate: Boolean = false
    ) {
        // With an empty argument, the records to process come from the stored stats of all
        // ACTIVITY lines instead.
        val calculatedLineStats = lineStats.ifEmpty {
            val lines = lineDao.getLines(arrayOf(LineType.ACTIVITY)) as List<LineEntity>
            lineStatsDao.deleteByUuids(lines.map { it.uuid })
        }

        val updateList = mutableListOf<Pair<UUID, String>>()
        calculatedLineStats.forEach {
            if (forceUpdate || it.name == null) {
                // Records with no bounding box are skipped entirely and get no pair, because
                // getPlaceName needs a rect to build its viewport.
                val rect = it.boundingBox ?: return@forEach
                val geoPoint = it.originPoint
                val name = getPlaceName(rect, geoPoint)
                updateList.add(it.uuid to name)
            }
        }
        lineStatsDao.findByUuidsSuspend(updateList)
    }

    /**
     * Returns a content hash, not a display name, and buildLineStatsEntity stores it in the hash
     * field. Each line type feeds only the point lists it carries. TRACK and ACTIVITY use generic
     * positions, ROUTE uses named points, COURSE uses both, and CURRENT_RECORDING and NAVIGATION
     * always yield "".
     */
    fun getLineName(data: LibraryLineDataProto.LineData, activityType: LineType): String {
        return when (activityType) {
            LineType.TRACK, LineType.ACTIVITY -> {
                // An empty string also comes back when the points cannot be built from the data,
                // so such lines all share the same empty hash.
                val linePoints = LibraryLinePoints.Generic.create(data) ?: return ""
                computeLineHash(
                    linePoints.positions,
                    emptyList(),
                    emptyList(),
                    emptyList(),
                    activityType
                )
            }

            LineType.ROUTE -> {
                val lineData = LibraryLinePoints.Named.create(data) ?: return ""
                computeLineHash(
                    emptyList(),
                    lineData.namedPositions,
                    lineData.namedPointNames,
                    lineData.namedPointIcons,
                    activityType
                )
            }

            LineType.COURSE -> {
                val linePoints =
                    LibraryLinePoints.GenericAndNamed.create(data) ?: return ""
                computeLineHash(
                    linePoints.positions,
                    linePoints.namedPositions,
                    linePoints.namedPointNames,
                    linePoints.namedPointIcons,
                    activityType
                )
            }

            LineType.CURRENT_RECORDING, LineType.NAVIGATION -> {
                ""
            }
        }
    }

    /**
     * Produces a SHA-256 hex string over the rounded coordinates, list sizes, icons, names and
     * type ordinal, in that fixed order. Changing the order or rounding changes every stored hash.
     */
    fun computeLineHash(
        genericPositions: List<GeoPoint2d>,
        namedPositions: List<GeoPoint2d>,
        namedPointNames: List<String>,
        namedPointIcons: List<Number>,
        activityType: LineType
    ): String {
        val hasher = Hashing.sha256().newHasher()
        genericPositions.forEach {
            // Rounds to five decimal places so that tiny coordinate noise does not change the
            // hash, e.g. 47.1234567 becomes 4712345.67, then 4712346, then 47.12346.
            val lat = Math.round(it.latitude * 100000.0) / 100000.0
            val lon = Math.round(it.longitude * 100000.0) / 100000.0

            hasher.putDouble(lat)
            hasher.putDouble(lon)
        }
        // Appending each list's size after its points keeps the boundary between generic and named
        // points part of the hash.
        hasher.putInt(genericPositions.size)
        namedPositions.forEach {
            val lat = Math.round(it.latitude * 100000.0) / 100000.0
            val lon = Math.round(it.longitude * 100000.0) / 100000.0
            hasher.putDouble(lat)
            hasher.putDouble(lon)
        }
        hasher.putInt(namedPositions.size)
        namedPointIcons.forEach {
            hasher.putInt(it.toInt())
        }
        namedPointNames.forEach {
            hasher.putString(it, Charset.defaultCharset())
        }
        // Mixing in the ordinal makes identical points under different line types hash
        // differently.
        hasher.putInt(activityType.ordinal)

        return hasher.hash().toString()
    }

    /**
     * Check if stats for the provided lines need updating, and if so, build them.
     */
    fun checkForCacheUpdate(
        linesMap: Map<UUID, LinePointDerivedRecord>,
        scope: CoroutineScope,
        lines: List<LineEntity>
    ) {
        // Staleness is checked on the caller's thread. Only the building and saving run on
        // Dispatchers.Default in the given scope, and the launch happens even when nothing is
        // stale, in which case an empty list is inserted.
        val linesToUpdate = getStaleLines(lines, linesMap)
        scope.launch(Dispatchers.Default) {
            buildAndSaveStats(linesToUpdate)
        }
    }

    /**
     * Find any lines whose cached stats are out-of-date (e.g. its updating lastModifiedDate doesn't
     * match the pointsPartLastModified field of the lineStats entity).
     */
    private fun getStaleLines(
        lines: List<LineEntity>,
        linesToLastStatsMap: Map<UUID, LinePointDerivedRecord>,
    ): List<Triple<UUID, LineType, Date>> {
        // Each line's reference date is the later of its points-part and stats-part edit dates.
        // Editing either part therefore invalidates the cached record.
        val linesPointsWithUuidLastMod = lines.map {
            Triple(
                it.uuid,
                it.lineType,
                maxOf(it.pointsPartHistory.editDate, it.statsPartHistory.editDate)
            )
        }
        // Cached stats are kept only when they match the latest edit and are complete.
        val outdatedLineUuids = linesPointsWithUuidLastMod.filter {
            // A line is stale when it has no cached record, when the dates differ, when the
            // description is blank, or when any distance, position, bearing, speed or elevation
            // flag is unset.
            val lineStatsEntity = linesToLastStatsMap[it.first]
            !(lineStatsEntity != null &&
                    lineStatsEntity.editDate == it.third &&
                    !lineStatsEntity.description.isNullOrBlank() &&
                    !lineStatsEntity.isDistanceUnset &&
                    !lineStatsEntity.isPositionUnset &&
                    !lineStatsEntity.isBearingUnset &&
                    !lineStatsEntity.isSpeedUnset &&
                    !lineStatsEntity.isElevationUnset)
        }.map { it.first }

        return linesPointsWithUuidLastMod.filter {
            it.first in outdatedLineUuids
        }
    }

    /**
     * Same staleness rule as getStaleLines, but the stale lines are built synchronously here and
     * inserted before returning. The result is the loaded records overlaid with the rebuilt ones,
     * where a rebuilt record replaces a loaded one with the same uuid.
     */
    suspend fun getLineStats(lines: List<LineEntity>): Map<UUID, LinePointDerivedRecord> {
        val linesPointsWithUuidLastMod = lines.map {
            Triple(
                it.uuid,
                it.lineType,
                maxOf(it.pointsPartHistory.editDate, it.statsPartHistory.editDate)
            )
        }
        val lineStatsEntityList = lineStatsDao.deleteByUuids(
            linesPointsWithUuidLastMod.map { it.first }
        )
        val linesMap = lineStatsEntityList.associateBy { it.uuid }

        /**
         * Check if stats for the provided lines need updating, and if so, build them. Return an
         * UUID->Stats map for the lines provided in lines.
         */

        val linesToUpdate = linesPointsWithUuidLastMod.filter {
            val lineStatsEntity = linesMap[it.first]
            !(lineStatsEntity != null &&
                    lineStatsEntity.editDate == it.third &&
                    !lineStatsEntity.description.isNullOrBlank() &&
                    !lineStatsEntity.isDistanceUnset &&
                    !lineStatsEntity.isPositionUnset &&
                    !lineStatsEntity.isBearingUnset &&
                    !lineStatsEntity.isSpeedUnset &&
                    !lineStatsEntity.isElevationUnset)
        }

        val updatedList = linesToUpdate.map {
            computeLineStats(it.first, it.third, it.second)
        }

        // Save the built stats to the LineStatsDao so they are cached for next time.
        lineStatsDao.insertSuspend(updatedList)

        // Return the built stats for downstream members.
        return linesMap + updatedList.associateBy { it.uuid }
    }

    /**
     * Re-emits whenever the observed records for these lines change, skipping consecutive equal
     * maps. Each emission also starts a background rebuild of stale lines in this receiver scope.
     */
    fun CoroutineScope.getLineStatsFlow(
        lines: List<LineEntity>
    ): Flow<Map<UUID, LinePointDerivedRecord>> {
        return lineStatsDao.observeByUuids(lines.map { it.uuid }.toSet())
            .distinctUntilChanged()
            .onEach {
                checkForCacheUpdate(it, this@getLineStatsFlow, lines)
            }
    }

    /**
     * Each new line list from LineDao cancels the previous inner stream, through switchMap, and
     * recomputes stats through getLineStats. Records sharing a non-blank description form a
     * duplicate group, and only groups of two or more survive. Each group is sorted by line
     * timestamp and then flattened, e.g. descriptions [a, b, a] yield the two "a" lines. An empty
     * list is emitted first so that subscribers get a value before any stats are computed.
     */
    fun CoroutineScope.getDuplicateLinesRx(): Flowable<List<LineEntity>> {
        return (lineDao.getLinesFlowable() as Flowable<List<LineEntity>>)
            .switchMap { lines: List<LineEntity> ->
                val linesUuidMap = lines.map { it.uuid to it }.toMap()
                val flow: Flowable<List<LinePointDerivedRecord>> = rxSingle {
                    getLineStats(lines).map { it.value }
                }.toFlowable()

                flow.map { lineStats ->
                    lineStats
                        .filter { !it.description.isNullOrBlank() }
                        .groupBy { it.description }
                        .values
                        .filter { it.size > 1 }
                        .map { duplicates ->
                            duplicates.mapNotNull { duplicate -> linesUuidMap[duplicate.uuid] }
                                .sortedBy { it.timestamp }
                        }
                        .flatten()
                }
            }
            .startWith(emptyList<LineEntity>())
    }

    /**
     * Reads the line's raw data synchronously from lineDataStore, so callers run it off the main
     * thread (Dispatchers.Default or a suspend context).
     */
    fun computeLineStats(
        uuid: UUID,
        pointsPartLastModified: Date,
        lineType: LineType
    ): LinePointDerivedRecord {
        val lineData = lineDataStore.getLineData(uuid)
        return buildLineStatsEntity(uuid, pointsPartLastModified, lineData, lineType)
    }

    /**
     * Build a LineStatsEntity for a single line provided.
     */
    fun buildLineStatsEntity(
        uuid: UUID,
        pointsPartLastModified: Date,
        lineData: LibraryLineDataProto.LineData,
        lineType: LineType,
    ): LineStatsEntity {
        // Each value prefers the stats part and falls back to values derived from the points. A
        // stats value counts only when its field is present and differs from the unset markers.
        val statsPart = lineData.statsPart
        val linePoints = lineType.toLibraryLinePoints(lineData)
        val hasStatsDistance = statsPart.hasDistance()
                && statsPart.distance != UNSET_VALUE

        val hasStatsTime =
            statsPart.hasTimerTime()
                    && statsPart.timerTime != UNSPECIFIED_TIME

        val hasElapsedTime =
            statsPart.hasElapsedTime()
                    && statsPart.elapsedTime != UNSPECIFIED_TIME

        val hasAvgSpeed =
            statsPart.hasAvgSpeed()
                    && statsPart.avgSpeed != UNSET_VALUE
        // Max speed from the stats part must also be below 1E+21 to be used.
        val hasMaxSpeed = statsPart.hasMaxSpeed()
                && statsPart.maxSpeed != UNSET_VALUE
                && statsPart.maxSpeed < 1E+21

        // The fastest segment speed over all segments, or null when there are none.
        val pointsMaxSpeed = linePoints.segmentedLine.getSegmentSpeeds()
            .flatten()
            .maxOrNull()?.metersPerSecond?.toFloat()
        val hasPointsMaxSpeed = pointsMaxSpeed != null
                && pointsMaxSpeed != UNSET_VALUE
                && !pointsMaxSpeed.isNaN()
        // Without a usable stats distance, the distance is the path length of the positions, and
        // it is null when there are no positions.
        val distance: Float? = if (hasStatsDistance) {
            statsPart.distance
        } else {
            lineData.pointsPart
                .toPositions()
                ?.pathLengthMeters()
                ?.toFloat()
        }

        val timestamps = lineData.pointsPart.timestampsList
        val startTimestamp = timestamps.firstOrNull()?.takeIf { it != UNSPECIFIED_TIME }
        val endTimestamp = timestamps.lastOrNull()?.takeIf { it != UNSPECIFIED_TIME }

        val statsElapsedTime = if (hasElapsedTime) statsPart.elapsedTime else null
        // Falls back from timer time, to elapsed time, to the span between the first and last
        // point timestamps, e.g. timestamps [1000, 1600] give 600, and finally to null.
        val statsTimerTime =
            if (hasStatsTime)
                statsPart.timerTime
            else
                statsElapsedTime
                    ?: if (startTimestamp != null && endTimestamp != null)
                        endTimestamp - startTimestamp
                    else null

        val avgSpeed =
            when {
                hasAvgSpeed -> statsPart.avgSpeed
                // Dividing only when the duration is non-zero avoids a division by zero, e.g.
                // distance 1200 over 600 gives 2.0.
                statsTimerTime != null && distance != null && statsTimerTime != 0 -> {
                    distance / statsTimerTime
                    }

                else -> null
            }

        val maxSpeed =
            when {
                hasMaxSpeed -> statsPart.maxSpeed
                hasPointsMaxSpeed -> {
                    pointsMaxSpeed
                }

                else -> 0f
            }

        // The first timestamp is taken as seconds, e.g. 1000 becomes Date(1000000).
        val activityDate = startTimestamp?.let {
            Date(TimeUnit.SECONDS.toMillis(it.toLong()))
        }

        val timestampsList = lineData.pointsPart.getTimestamps()
        val positionsList = lineData.pointsPart.toPositions()

        // Playback requires positions and timestamps that never decrease, e.g. [5, 5, 7] passes
        // and [5, 4] fails.
        val hasPlaybackTime = positionsList.orEmpty().isNotEmpty() &&
                timestampsList.isNotEmpty() &&
                timestampsList.zipWithNext().all { (prev, next) -> prev <= next }

        val name = getLineName(lineData, lineType)

        val positions = lineData.pointsPart.toPositions()

        // With no positions, the bounds are null and the start, end and center points all fall
        // back to GeoMath.INVALID_POINT. The coordinate system is then taken from that invalid
        // point.
        val bounds = if (positions.isNullOrEmpty()) null else positions.boundingRectOf()
        val firstPoint = positions?.firstOrNull() ?: GeoMath.INVALID_POINT
        val centerPoint = bounds?.rectCenter() ?: GeoMath.INVALID_POINT
        val lastPoint = positions?.lastOrNull() ?: GeoMath.INVALID_POINT
        // editDate must be the same date the staleness check compares against, otherwise the
        // record is rebuilt on every check. lineName stays null here, and updateActivityLineNames
        // fills names separately.
        val lineStatsEntity = LineStatsEntity(
            uuid = uuid,
            editDate = pointsPartLastModified,
            distance = distance,
            duration = statsTimerTime,
            averageSpeed = avgSpeed,
            startDate = activityDate,
            isPlaybackCapable = hasPlaybackTime,
            hash = name,
            startPointLatitude = firstPoint.latitude,
            startPointLongitude = firstPoint.longitude,
            endPointLatitude = lastPoint.latitude,
            endPointLongitude = lastPoint.longitude,
            centerPointLatitude = centerPoint.latitude,
            centerPointLongitude = centerPoint.longitude,
            nwLatitude = bounds?.topLeft?.latitude,
            nwLongitude = bounds?.topLeft?.longitude,
            seLatitude = bounds?.bottomRight?.latitude,
            seLongitude = bounds?.bottomRight?.longitude,
            elevationGain = (lineData.statsPart?.totalAscent ?: UNSET_VALUE).toDouble(),
            coordinateSystem = firstPoint.coordinateSystem.toDbCoordinateSystem(),
            lineName = null,
            maximumSpeed = maxSpeed,
            elevationLoss = (lineData.statsPart?.totalDescent ?: UNSET_VALUE).toDouble()
        )
        return lineStatsEntity
    }

    /**
     * Returns "" unless there are bounds and the origin point is valid. Otherwise it asks for the
     * closest map pick in a viewport made from a tile at the rect center, with the fixed argument
     * 15, fitted to the rect, and uses its title, or "" when there is none.
     */
    private fun getPlaceName(
        bounds: GeoRect2?,
        geoPoint: GeoPoint2d
    ): String {
        val viewport = bounds?.let { rect ->
            mapProjectionFactory.getTile(rect.rectCenter(), 15).fitGeoRect(rect)
        }
        return if (viewport != null && GeoMath.isValid(geoPoint)) {
            // Counts only the lookups that actually reach the reverse geocoder.
            counter++

            reverseGeocodingManager.getClosestMapPick(
                viewport,
                geoPoint
            )?.title.orEmpty()
        } else {
            ""
        }
    }

    // Number of reverse geocoding lookups made so far.
    private var counter: Int = 0

    /**
     * Builds each stale line from its uuid, reference date and type, then inserts the whole batch
     * in a single call.
     */
    private suspend fun buildAndSaveStats(
        linesToUpdate: List<Triple<UUID, LineType, Date>>
    ) {
        // Build the stats entries for the lines to update.
        val updatedList = linesToUpdate.map {
            computeLineStats(it.first, it.third, it.second)
        }

        // Save the built stats to the LineStatsDao so they are cached for next time.
        lineStatsDao.insertSuspend(updatedList)
    }
}
