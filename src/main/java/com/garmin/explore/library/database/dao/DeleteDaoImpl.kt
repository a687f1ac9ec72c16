/*
 * Records the deletion of library objects by UUID, removes the deleted rows, and answers queries
 * about the delete records it has stored. The read methods call DeleteRoomDao directly, and UUID
 * lists of 50 or more are split into batches of 50. Most delete methods work inside
 * collectionDatabase.exportDataset. There they mark the objects as removed from all collections
 * with one shared timestamp, delete the rows through roomDao and insert DeleteEntity records.
 * After exportDataset returns, the UUIDs are removed from the matching CollectionOperations set.
 * The line-type methods pass a fixed LineType to deleteLinesImmediate.
 */
package com.garmin.explore.library.database.dao

import app.library.entity.CollectionDao
import app.library.entity.DeleteDao
import app.library.entity.DeleteEntity
import app.library.entity.ImportExportRepository
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import com.garmin.explore.library.database.CollectionOperations
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.DeleteObjectType
import com.garmin.explore.library.datastore.LineType
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import io.reactivex.Single

class DeleteDaoImpl(
    private val roomDao: DeleteRoomDao,
    private val collectionDatabase: ImportExportRepository,
    private val collectionDao: CollectionLineStore,
    private val collectionListDao: CollectionDao,
    private val changeListener: CollectionOperations
) : DeleteDao {

    override fun getDeletesImmediate(uuids: List<UUID>, vararg objectTypes: DeleteObjectType): List<DeleteEntity> {
        // Large uuid lists are queried in batches of 50
        return if (uuids.size < 50) {
            roomDao.getDeletesOfTypes(uuids, objectTypes)
        } else {
            uuids.chunked(50).map {
                roomDao.getDeletesOfTypes(it, objectTypes)
            }.flatten()
        }
    }

    override fun getDeletesInRange(objectTypes: Array<out DeleteObjectType>, start: Long, end: Long): List<DeleteEntity> {
        return roomDao.getDeletesBetween(objectTypes, start, end)
    }

    override suspend fun deleteObjects(uuids: List<UUID>): List<DeleteEntity> {
        // Large uuid lists are queried in batches of 50
        return if (uuids.size < 50) {
            roomDao.getDeletes(uuids)
        } else {
            uuids.chunked(50).map {
                roomDao.getDeletes(it)
            }.flatten()
        }
    }

    override fun observeDeletes(uuids: List<UUID>, vararg objectTypes: DeleteObjectType): Single<List<DeleteEntity>> {
        // fromCallable waits to run the query until the Single is subscribed and runs it on the
        // subscriber's scheduler, and a thrown exception becomes onError.
        return Single.fromCallable { getDeletesImmediate(uuids, *objectTypes) }
    }

    override fun getDeletesOfTypes(vararg objectTypes: DeleteObjectType): List<DeleteEntity> {
        return roomDao.getAllDeletes(objectTypes)
    }

    override fun insertDeletes(uuids: List<UUID>, transactionId: Long) {
        // An empty list returns before exportDataset is called, so nothing is marked, deleted or
        // sent to a listener.
        if (uuids.isEmpty()) {
            return
        }

        val deleteEnts = uuids.map {
            // toInt keeps only the low 32 bits, so a transaction id outside the Int range is
            // stored wrapped.
            DeleteEntity(DeleteObjectType.POINT, transactionId.toInt(), it)
        }

        collectionDatabase.exportDataset {
            val timestamp = Date()
            // The collection marks take the whole list in one call, and only the point row deletes
            // below are batched.
            collectionDao.markObjectsAsRemovedFromAllCollections(uuids, timestamp, transactionId.toInt())
            if (uuids.size < 50) {
                roomDao.deletePointsByUuids(uuids)
            } else {
                uuids.chunked(50).forEach {
                    roomDao.deletePointsByUuids(it)
                }
            }

            roomDao.insertDeletes(deleteEnts)
        }

        // This runs only after the exportDataset call has returned.
        changeListener.waypoints().removeAll(uuids)
    }

    override fun markDeletesSynced(uuids: List<UUID>, transactionId: Long) {
        // This deletes COURSE lines and writes COURSE delete records through the shared line path.
        deleteLinesImmediate(LineType.COURSE, uuids, transactionId)
    }

    override suspend fun insertDeletesSuspend(deletes: List<ExploreLibrarySyncService.LineDeletes.Payload.DeleteEntry>, transactionId: Long) {
        // The grouped deletes run on the IO dispatcher because deleteLinesImmediate makes
        // non-suspending database calls.
        withContext(Dispatchers.IO) {
            // Sync line types map to local ones, and any other value is treated as ACTIVITY. For
            // example, two ROUTE entries and one TRACK entry become two deleteLinesImmediate
            // calls, one per type, each keeping its UUIDs in input order.
            deletes.map { deleted ->
                val deleteType = when (deleted.lineType) {
                    ExploreLibrarySyncService.LineType.ROUTE -> LineType.ROUTE
                    ExploreLibrarySyncService.LineType.COURSE -> LineType.COURSE
                    ExploreLibrarySyncService.LineType.TRACK -> LineType.TRACK
                    else -> LineType.ACTIVITY
                }
                deleteType to deleted.uuid
            }.groupBy({ it.first }, { it.second }).forEach { (lineType, uuids) ->
                deleteLinesImmediate(lineType, uuids, transactionId)
            }
        }
    }

    override fun deleteDeletesImmediate(uuids: List<UUID>, transactionId: Long) {
        // This deletes TRACK lines and writes TRACK delete records through the shared line path.
        deleteLinesImmediate(LineType.TRACK, uuids, transactionId)
    }

    override fun deleteActivitiesImmediate(uuids: List<UUID>, transactionId: Long, addDeleteEntities: Boolean) {
        if (uuids.isEmpty()) {
            return
        }

        collectionDatabase.exportDataset {
            val timestamp = Date()
            // Here each chunk gets its collection mark and its row delete together, and all chunks
            // share the timestamp taken above.
            if (uuids.size < 50) {
                collectionDao.markObjectsAsRemovedFromAllCollections(uuids, timestamp, transactionId.toInt())
                roomDao.deleteLinesByUuids(uuids, LineType.ACTIVITY)
            } else {
                uuids.chunked(50).forEach {
                    collectionDao.markObjectsAsRemovedFromAllCollections(it, timestamp, transactionId.toInt())
                    roomDao.deleteLinesByUuids(it, LineType.ACTIVITY)
                }
            }

            // When this is false, the activity rows are removed and no ACTIVITY delete records are
            // written.
            if (addDeleteEntities) {
                roomDao.insertDeletes(uuids.map {
                    DeleteEntity(DeleteObjectType.ACTIVITY, transactionId.toInt(), it)
                })
            }
        }

        changeListener.lines().removeAll(uuids)
    }

    override fun deleteDeletes(uuids: List<UUID>, transactionId: Long) {
        if (uuids.isEmpty()) {
            return
        }

        val deleteEnts = uuids.map {
            DeleteEntity(DeleteObjectType.COLLECTION, transactionId.toInt(), it)
        }

        collectionDatabase.exportDataset {
            // Delete records of type COLLECTION are written before the course rows are removed.
            roomDao.insertDeletes(deleteEnts)
            // This is read before the deletes below, so it comes from the rows as they were before
            // this call.
            val unitIds = collectionListDao.fetchLineDataWithCollections(uuids)

            if (uuids.size < 50) {
                roomDao.deleteCoursesByUuids(uuids)
            } else {
                uuids.chunked(50).forEach {
                    roomDao.deleteCoursesByUuids(it)
                }
            }

            // Each id from the earlier lookup is checked with the same transaction id after the
            // course rows are gone.
            unitIds.forEach {
                collectionListDao.verifyActiveCollection(it, transactionId)
            }
        }

        changeListener.collections().removeAll(uuids)
    }

    override fun purgeDeletes(uuids: List<UUID>, transactionId: Long) {
        // This deletes ROUTE lines and writes ROUTE delete records through the shared line path.
        deleteLinesImmediate(LineType.ROUTE, uuids, transactionId)
    }

    /**
     * The line methods share this path, and the LineType chooses both which line rows are deleted
     * and, through toDeleteObjectType, the type written on the delete records.
     */
    private fun deleteLinesImmediate(type: LineType, uuids: List<UUID>, transactionId: Long) {
        if (uuids.isEmpty()) {
            return
        }

        val deleteEnts = uuids.map {
            DeleteEntity(type.toDeleteObjectType(), transactionId.toInt(), it)
        }

        collectionDatabase.exportDataset {
            val timestamp = Date()
            if (uuids.size < 50) {
                collectionDao.markObjectsAsRemovedFromAllCollections(uuids, timestamp, transactionId.toInt())
                roomDao.deleteLinesByUuids(uuids, type)
            } else {
                uuids.chunked(50).forEach {
                    collectionDao.markObjectsAsRemovedFromAllCollections(it, timestamp, transactionId.toInt())
                    roomDao.deleteLinesByUuids(it, type)
                }
            }
            roomDao.insertDeletes(deleteEnts)
        }

        changeListener.lines().removeAll(uuids)
    }

    /**
     * These are the storage calls used above, and the Int returned by the two delete-by-UUID
     * methods is ignored by every caller here.
     */
    interface DeleteRoomDao {
        fun getDeletesOfTypes(source: List<UUID>, type: Array<out DeleteObjectType>): List<DeleteEntity>
        fun getDeletesBetween(type: Array<out DeleteObjectType>, start: Long, end: Long): List<DeleteEntity>
        suspend fun getDeletes(source: List<UUID>): List<DeleteEntity>
        fun insertDeletes(deletes: List<DeleteEntity>)
        fun getAllDeletes(type: Array<out DeleteObjectType>): List<DeleteEntity>
        fun deletePointsByUuids(uuids: List<UUID>): Int
        fun deleteCoursesByUuids(uuids: List<UUID>)
        fun deleteLinesByUuids(uuids: List<UUID>, type: LineType): Int
    }
}

/** The delete record type under which a deleted line of this type is kept. */
internal fun LineType.toDeleteObjectType(): DeleteObjectType = when (this) {
    // The when has no else branch, so every LineType value must be mapped here.
    LineType.ROUTE -> DeleteObjectType.ROUTE
    LineType.TRACK -> DeleteObjectType.TRACK
    LineType.ACTIVITY -> DeleteObjectType.ACTIVITY
    LineType.CURRENT_RECORDING -> DeleteObjectType.CURRENT_RECORDING
    LineType.NAVIGATION -> DeleteObjectType.NAVIGATION
    LineType.COURSE -> DeleteObjectType.COURSE
}
