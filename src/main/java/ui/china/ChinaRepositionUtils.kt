/*
 * Rewrites the coordinate system of a collection's points, routes, tracks and courses, skipping
 * items removed from the collection. All work runs in the block passed to singleInTransaction and
 * comes back as a Single<Unit>. Route, track and course lines get both their stored protobuf
 * LineData and their database row updated. Points get their waypoint rows updated. Each edited
 * row's history records the current time and one shared transaction id. For example, two points, a
 * track and a removed route lead to one LineData rewrite, one line row update and two waypoint
 * updates.
 */
package ui.china

import app.library.entity.ImportExportRepository
import app.library.entity.TransactionDao
import app.library.entity.singleInTransaction
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.CollectionObjectReference
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto
import com.garmin.explore.sync.library.web.toDbCoordinateSystem
import com.garmin.explore.sync.library.web.toProtoCoordinateSystem
import com.garmin.sync.TransactionKey
import geomath.GeoCoordinateSystem
import io.reactivex.Single
import java.util.Date
import java.util.UUID
import javax.inject.Inject
import librarydata.LineDataStore

/**
 * Utilities for repositioning the GPX files with China coordinates
 */
class ChinaRepositionUtils @Inject constructor(
    private val databaseTransaction: ImportExportRepository,
    private val collectionDao: CollectionLineStore,
    private val transactionDao: TransactionDao,
    private val lineDataStore: LineDataStore
) {
    /**
     * Set the coordinate system of a collection to the given value
     */
    fun setCoordinateSystemToCollection(
        collectionUuid: UUID,
        coordinateSystem: GeoCoordinateSystem
    ): Single<Unit> {
        return databaseTransaction.singleInTransaction {
            val collectionItems = collectionDao.getObjectsInCollection(
                collectionUuid,
                arrayOf(
                    CollectionObjectReference.Type.POINT,
                    CollectionObjectReference.Type.ROUTE,
                    CollectionObjectReference.Type.TRACK,
                    CollectionObjectReference.Type.COURSE
                )
            ).filter {
                !it.info.isRemovedFromCollection
            }

            // The transaction time is read once, so every line and waypoint edited here records
            // the same transaction id.
            val transactionId = transactionDao.getTransactionTime(TransactionKey.CURRENT)

            val lineRefs = collectionItems.filter {
                it.info.objectType == CollectionObjectReference.Type.ROUTE ||
                    it.info.objectType == CollectionObjectReference.Type.TRACK ||
                    it.info.objectType == CollectionObjectReference.Type.COURSE
            }.map { it.taggedItem }

            // Line references with no stored line are dropped by mapNotNull and so are left
            // unchanged.
            val lines = lineRefs.mapNotNull { collectionDao.getLine(it) }
            // Each LineData keeps all its fields except the points part, which is copied with only
            // its coordinate system replaced and then stored back under the same line uuid.
            lines.forEach { line ->
                val updatedLineData = lineDataStore.getLineData(line.uuid).let { lineData ->
                    LibraryLineDataProto
                        .LineData
                        .newBuilder(lineData)
                        .setPointsPart(
                            LibraryLineDataProto.LineData.PointsPart.newBuilder(lineData.pointsPart)
                                .setCoordinateSystem(coordinateSystem.toProtoCoordinateSystem())
                        ).build()
                }

                lineDataStore.putLineData(line.uuid, updatedLineData)
            }

            // The row updates mirror the protobuf change so that the database coordinate system
            // matches the stored line data, and with no lines the list passed is empty.
            collectionDao.updateLines(
                lines.map {
                    it.copy(
                        coordinateSystem = coordinateSystem.toDbCoordinateSystem(),
                        pointsPartHistory = it.pointsPartHistory.copy(
                            editDate = Date(),
                            transactionId = transactionId.toInt()
                        )
                    )
                }
            )

            // Update the coordinate system of the points as well
            collectionDao.updateWaypoints(
                collectionItems.filter {
                    it.info.objectType == CollectionObjectReference.Type.POINT
                }.map { it.taggedItem }.let {
                    // Waypoints are fetched by the point items' tagged references, and then both
                    // their dataPart and its history are replaced.
                    collectionDao.getWaypointsByUuids(it)
                }.map {
                    it.copy(
                        dataPart = it.dataPart.copy(
                            coordinateSystem = coordinateSystem.toDbCoordinateSystem()
                        ),
                        dataPartHistory = it.dataPartHistory.copy(
                            editDate = Date(),
                            transactionId = transactionId.toInt()
                        )
                    )
                }
            )
        }
    }
}
