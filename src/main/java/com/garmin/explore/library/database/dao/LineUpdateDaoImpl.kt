/*
 * Applies edits to one stored line (its name, its color, both, or a points-part change), stamping
 * each write with the transaction time that transactionDao reports for TransactionKey.CURRENT.
 * After the write, changeListener.linkOperations.notifyItemChanged is told about the uuid. The Rx
 * methods run the time read and the row update inside db.completableInTransaction, then chain the
 * notification with andThen, so it runs only after that Completable completes without error.
 * updatePointsPartImmediate works synchronously through db.exportDataset and notifies only when
 * the returned count is non-zero.
 */
package com.garmin.explore.library.database.dao

import com.garmin.explore.library.database.CollectionOperations
import com.garmin.sync.TransactionKey
import io.reactivex.Completable
import io.reactivex.CompletableSource
import app.library.entity.ImportExportRepository
import app.library.entity.PointUpdateDao
import app.library.entity.TransactionDao
import app.library.entity.completableInTransaction
import java.util.Date
import java.util.UUID

class LineUpdateDaoImpl(
    private val roomDao: LineUpdateRoomDao,
    private val transactionDao: TransactionDao,
    private val db: ImportExportRepository,
    private val changeListener: CollectionOperations
) : PointUpdateDao {
    /**
     * The Int results are row counts, but only updatePointsPartRow's result is checked, at the !=
     * 0 test below.
     */
    interface LineUpdateRoomDao {
        fun updateNameRow(
            uuid: UUID,
            name: String,
            editDate: Date,
            transactionTime: Long
        ): Int

        fun updateColorRow(
            uuid: UUID,
            colorIndex: Int,
            editDate: Date,
            transactionTime: Long
        ): Int

        suspend fun updateNameAndColorRowSuspended(
            uuid: UUID,
            name: String,
            colorIndex: Int,
            editDate: Date,
            transactionTime: Long
        )

        fun updatePointsPartRow(
            uuid: UUID,
            editDate: Date,
            transactionTime: Long
        ): Int
    }

    override fun updateName(
        uuid: UUID,
        name: String,
        editDate: Date
    ): Completable {
        return db.completableInTransaction {
            // The time is read inside the same transaction block as the write, so the stamp and
            // the row change are committed together.
            val currentTransactionTime = transactionDao.getTransactionTime(TransactionKey.CURRENT)
            // The returned count is discarded, so the notification below fires even when no row
            // has this uuid.
            roomDao.updateNameRow(uuid, name, editDate, currentTransactionTime)
        }.andThen(
            CompletableSource { emitter ->
                changeListener.linkOperations.notifyItemChanged(uuid)

                // Completing only after notifying means subscribers see completion once listeners
                // have already been told.
                emitter.onComplete()
            }
        )
    }

    override fun updatePointsPartImmediate(uuid: UUID, editDate: Date) {
        // The block's last value, the updated-row count, is what exportDataset hands back as
        // updated.
        val updated = db.exportDataset {
            val currentTransactionTime = transactionDao.getTransactionTime(TransactionKey.CURRENT)
            roomDao.updatePointsPartRow(uuid, editDate, currentTransactionTime)
        }

        // If the uuid matches no row, the count is 0 and nothing is notified; one matched row
        // gives 1, which triggers the notification.
        if (updated != 0) {
            changeListener.linkOperations.notifyItemChanged(uuid)
        }
    }

    override fun updateColor(
        uuid: UUID,
        colorIndex: Int,
        editDate: Date
    ): Completable {
        return db.completableInTransaction {
            val currentTransactionTime = transactionDao.getTransactionTime(TransactionKey.CURRENT)
            // This follows the same pattern as updateName: a stamped write in a transaction, then
            // the notification.
            roomDao.updateColorRow(uuid, colorIndex, editDate, currentTransactionTime)
        }.andThen(
            CompletableSource { emitter ->
                changeListener.linkOperations.notifyItemChanged(uuid)

                emitter.onComplete()
            }
        )
    }

    override suspend fun updateNameAndColor(
        uuid: UUID,
        name: String,
        colorIndex: Int,
        editDate: Date,
    ) {
        // As with the other updates, a change notification follows this write.
        val currentTransactionTime = transactionDao.getTransactionTime(TransactionKey.CURRENT)
        // If this suspend write throws, the exception propagates and the notification on the next
        // line is never reached.
        roomDao.updateNameAndColorRowSuspended(uuid, name, colorIndex, editDate, currentTransactionTime)
        changeListener.linkOperations.notifyItemChanged(uuid)
    }
}
