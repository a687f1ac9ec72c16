/*
 * Imports a parsed GPX model into a collection by turning its waypoints, routes and tracks into
 * stored objects, linking each one to the collection through a tag row, and writing route and
 * track geometry to a separate line data store. saveGpx does all of this inside one importDataset
 * block. Every insert uses the same transaction time as its version, and every object shares one
 * PartHistory. The result starts as FullSuccess and drops to PartialSuccess when a route or track
 * cannot be converted or has its points reduced. createReferences builds the tag rows from object
 * UUIDs.
 */
package com.garmin.explore.gpx

import com.garmin.explore.contentprovider.collection.toCourse
import com.garmin.explore.contentprovider.collection.toLineDataProto
import com.garmin.explore.contentprovider.collection.toTrack
import com.garmin.explore.contentprovider.collection.toWaypoint
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.CollectionObjectReference
import com.garmin.explore.library.datastore.TagEntity
import com.garmin.explore.library.datastore.TagInfo
import com.garmin.sync.TransactionKey
import app.library.entity.ImportExportRepository
import app.library.entity.PartHistory
import app.library.entity.TransactionDao
import app.device.UnitId
import app.gpx.GpxModel
import app.gpx.GpxWaypoint
import librarydata.LineDataStore
import sync.PointLabelProvider
import ui.stringformat.DateFormatter
import java.util.Date
import java.util.UUID

class GpxImportDatabaseUtils(
    private val collectionDatabase: ImportExportRepository,
    private val collectionDao: CollectionLineStore,
    private val lineDataStore: LineDataStore,
    private val transactionDao: TransactionDao,
    private val dateFormatter: DateFormatter,
    private val defaultPointNameProvider: PointLabelProvider
) {
    /**
     * gpxImportUtils is passed in per call rather than held by the class, and it is used only for
     * reducing route and track points.
     */
    suspend fun saveGpx(
        gpxModel: GpxModel,
        collectionUuid: UUID,
        unitId: UnitId,
        gpxImportUtils: GpxImportUtils
    ): GpxSaveResult {
        // Returns before any database work, so an empty model writes nothing; a null list counts
        // the same as an empty one.
        if (gpxModel.wpts.isNullOrEmpty() && gpxModel.rtes.isNullOrEmpty() && gpxModel.trks.isNullOrEmpty()) {
            return GpxSaveResult.Error
        }
        var saveResult: GpxSaveResult = GpxSaveResult.FullSuccess
        collectionDatabase.importDataset {
            // Read once, so every waypoint, course and track in this import gets the same version,
            // and the same value goes into the shared PartHistory.
            val time = transactionDao.getTransactionTime(TransactionKey.CURRENT)
            val transaction = PartHistory(Date(), time.toInt(), false)

            // Each waypoint is inserted on its own with one tag row; a waypoint without a time is
            // named from the current moment formatted as an ISO UTC string.
            gpxModel.wpts?.forEach { waypoint ->
                val point = waypoint.toWaypoint(
                    transaction,
                    fallbackName = dateFormatter.formatIsoDateTimeUtc(waypoint.time ?: Date())
                )

                collectionDao.insertWaypoints(listOf(point), time)
                val pointRefs = createReferences(
                    uuids = listOf(point.uuid),
                    collectionUuid = collectionUuid,
                    transaction = transaction,
                    type = CollectionObjectReference.Type.POINT
                )
                collectionDao.insertTagsSuspend(pointRefs)
            }
            gpxModel.rtes?.forEach { route ->
                val course = route.toCourse(
                    unitId,
                    gpxModel.metadata?.time,
                    transaction,
                    dateFormatter.formatIsoDateTimeUtc(gpxModel.metadata?.time ?: Date())
                )
                // A route that cannot be converted is skipped and the import counts as partial
                if (course == null) {
                    // Once set to PartialSuccess, saveResult is never set back to FullSuccess, so
                    // one bad item marks the whole import.
                    saveResult = GpxSaveResult.PartialSuccess
                } else {
                    collectionDao.insertLinesSuspend(
                        lines = listOf(course),
                        version = time
                    )
                    val courseRefs = createReferences(
                        uuids = listOf(course.uuid),
                        collectionUuid = collectionUuid,
                        transaction = transaction,
                        type = CollectionObjectReference.Type.COURSE
                    )
                    collectionDao.insertTagsSuspend(courseRefs)

                    var namedPoints: List<GpxWaypoint> = emptyList()
                    // Taken before route.points is reassigned and trimmed below; the line data is
                    // built from this copy, not from the trimmed route.
                    val routeCopy = route.copy()
                    val pointCount = route.points?.size ?: 0
                    // This clamps to 0, so a route with no points gets originalIndices [0] instead
                    // of an empty range.
                    val lastIndex = maxOf(pointCount - 1, 0)
                    val originalIndices: List<Int>
                    // There are three tiers. A route with more than 250 points is first cut down
                    // to 250 chosen original indices, and those points become namedPoints. A route
                    // with 51 to 250 points keeps every index and names all of its points. A route
                    // with 50 or fewer points is left as it is and has no named points. For
                    // example, 300 points take the first branch and 120 points take the second.
                    if (pointCount > 250) {
                        saveResult = GpxSaveResult.PartialSuccess
                        // A null result becomes an empty list, so keptPoints, namedPoints and the
                        // filtered route.points all end up empty.
                        originalIndices = gpxImportUtils.sanitizeRoute(route, 250) ?: emptyList()
                        val keptPoints = originalIndices.mapNotNull { route.points?.getOrNull(it) }
                        namedPoints = keptPoints
                        route.points = route.points
                            ?.filterIndexed { index, _ -> originalIndices.contains(index) }
                            ?.toMutableList()
                        gpxImportUtils.sanitizeRoute(route, 50)
                    } else if (pointCount > 50) {
                        saveResult = GpxSaveResult.PartialSuccess
                        originalIndices = (0..lastIndex).toList()
                        namedPoints = route.points?.toList() ?: emptyList()
                        gpxImportUtils.sanitizeRoute(route, 50)
                    } else {
                        originalIndices = (0..lastIndex).toList()
                    }
                    val lineData = routeCopy.toLineDataProto(
                        namedPoints, originalIndices, defaultPointNameProvider.getPointNumberLabel()
                    )
                    // The line data is keyed by the course UUID, the same UUID used for the course
                    // row and its tag.
                    lineDataStore.putLineData(course.uuid, lineData)
                }
            }
            gpxModel.trks?.forEach { track ->
                val line = track.toTrack(
                    unitId, partHistory = transaction,
                    undefinedTrackName = dateFormatter.formatIsoDateTimeUtc(gpxModel.metadata?.time ?: Date())
                )
                if (line == null) {
                    saveResult = GpxSaveResult.PartialSuccess
                } else {
                    collectionDao.insertLinesSuspend(
                        listOf(line),
                        version = time
                    )
                    val lineRefs = createReferences(
                        uuids = listOf(line.uuid),
                        collectionUuid = collectionUuid,
                        transaction = transaction,
                        type = CollectionObjectReference.Type.TRACK
                    )
                    collectionDao.insertTagsSuspend(lineRefs)
                    // A track over 20000 points is reduced to that many before its data is stored, and
                    // the import counts as partial.
                    if (gpxImportUtils.sanitizeTrack(track, maxPoints = 20000)) {
                        saveResult = GpxSaveResult.PartialSuccess
                    }
                    // Runs after sanitizeTrack, so the stored line data reflects the reduced
                    // track, while the line row inserted above was built before the reduction.
                    val lineData = track.toLineDataProto()
                    lineDataStore.putLineData(line.uuid, lineData)
                }
            }
        }
        return saveResult
    }

    /**
     * Produces one TagEntity per UUID, all with the same collection, transaction and type; an
     * empty uuids list gives no rows.
     */
    private fun createReferences(
        uuids: List<UUID>,
        collectionUuid: UUID,
        transaction: PartHistory,
        type: CollectionObjectReference.Type
    ): List<TagEntity> {
        return uuids.map {
            TagEntity(
                collectionUuid,
                it,
                TagInfo(transaction, false, type)
            )
        }
    }

    companion object
}
