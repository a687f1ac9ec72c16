/*
 * Writes collection rows through a Room-style DAO and stamps each write with the value stored
 * under TransactionKey.CURRENT. The Rx methods read that value and write inside one database
 * transaction, then notify the change listener only after success. The suspend variant runs inside
 * importDataset and sends no notification.
 */
package com.garmin.explore.library.database.dao

import com.garmin.explore.library.database.CollectionOperations
import com.garmin.sync.TransactionKey
import app.library.entity.CollectionEntity
import app.library.entity.CollectionWriteDao
import app.library.entity.ImportExportRepository
import app.library.entity.PartHistory
import app.library.entity.TransactionDao
import app.library.entity.completableInTransaction
import app.library.entity.singleInTransaction
import io.reactivex.Completable
import io.reactivex.Single
import java.util.Date
import java.util.Optional
import java.util.UUID

class CollectionUpdateDaoImpl(
    private val roomDao: CollectionRoomDao,
    private val transactionDao: TransactionDao,
    private val db: ImportExportRepository,
    private val changeListener: CollectionOperations
): CollectionWriteDao {
    override fun addCollection(
        name: String,
        editDate: Date,
        derived: Boolean
    ): Single<Optional<CollectionEntity>> {
        return db.singleInTransaction {
            // The stored CURRENT value, or 0 when no row exists, becomes the transaction number in
            // the metadata part after narrowing to Int.
            val transactionId = transactionDao.getTransactionTime(TransactionKey.CURRENT)
            val entity = CollectionEntity().copy(
                name = name,
                metadataPart = PartHistory(
                    editDate,
                    transactionId.toInt(),
                    derived
                )
            )
            // The insert returns a row id, which is read back so the stored row is emitted; an
            // empty Optional is emitted if that read finds nothing.
            val collectionId = roomDao.insertCollection(entity)
            Optional.ofNullable(roomDao.getCollection(collectionId))
        }.doOnSuccess {
            // Runs only after the transaction succeeds and only for a present entity.
            it.ifPresent { entity ->
                changeListener.collections().notifyAdded(listOf(entity.uuid))
            }
        }
    }

    override suspend fun addCollectionSuspendable(
        name: String,
        editDate: Date,
        derived: Boolean
    ): CollectionEntity? {
        return db.importDataset {
            // Suspend counterpart of getTransactionTime, with the same 0 fallback.
            val transactionId = transactionDao.getTransaction(TransactionKey.CURRENT)
            val entity = CollectionEntity().copy(
                name = name,
                metadataPart = PartHistory(
                    editDate,
                    transactionId.toInt(),
                    derived
                )
            )
            val collectionId = roomDao.insertCollection(entity)
            roomDao.getCollection(collectionId)
        }
    }

    override fun updateName(
        uuid: UUID,
        name: String,
        editDate: Date
    ): Completable {
        return db.completableInTransaction {
            val transactionId = transactionDao.getTransactionTime(TransactionKey.CURRENT)
            // The Int count of updated rows is discarded, so an unknown uuid still completes and
            // still notifies.
            roomDao.updateCollection(uuid, name, editDate, transactionId)
        }.doOnComplete {
            changeListener.collections().notifyItemChanged(uuid)
        }
    }

    interface CollectionRoomDao {
        fun updateCollection(
            uuid: UUID,
            name: String?,
            partDate: Date?,
            newTransactionId: Long
        ): Int

        fun insertCollection(entity: CollectionEntity?): Long

        fun getCollection(id: Long): CollectionEntity?
    }
}
