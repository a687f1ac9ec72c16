/*
 * Applies single-field edits to an existing waypoint and then tells the change listener about
 * them. Each public update runs inside db.completableInTransaction. There it reads the current
 * transaction time from transactionDao and writes the new value together with that txId and the
 * edit date. Only after that Completable completes does andThen subscribe to a CompletableSource,
 * which calls notifyItemChanged for the uuid and completes the observer. If the transaction fails,
 * the error is passed on and no notification is sent.
 */
package com.garmin.explore.library.database.dao

import com.garmin.explore.library.database.CollectionOperations
import com.garmin.sync.TransactionKey
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource
import app.library.entity.ImportExportRepository
import app.library.entity.ItemUpdateDao
import app.library.entity.TransactionDao
import app.library.entity.completableInTransaction
import java.util.Date
import java.util.UUID

/**
 * Dao for commands that update an existing waypoint. Each update is written with the current
 * transaction id and is then reported to the change listener.
 */
internal class WaypointUpdateDaoImpl(
    private val roomDao: RoomWaypointUpdateDao,
    private val transactionDao: TransactionDao,
    private val db: ImportExportRepository,
    private val changeListener: CollectionOperations
) : ItemUpdateDao {

    override fun updateName(uuid: UUID, name: String, editDate: Date): Completable {
        return db.completableInTransaction {
            // The transaction time is read inside the same transaction block as the write, so the
            // read and the write run in one database transaction.
            val txId = transactionDao.getTransactionTime(TransactionKey.CURRENT)
            // The Int row count returned here is not checked, so a uuid that matches no row still
            // completes and still triggers the notification.
            roomDao.updateName(uuid, name, editDate, txId)
        }.andThen(CompletableSource { observer -> completeUpdateName(uuid, observer) })
    }

    override fun updateCoordinate(
        uuid: UUID,
        latitude: Double,
        longitude: Double,
        elevationMeters: Double?,
        editDate: Date
    ): Completable {
        return db.completableInTransaction {
            val txId = transactionDao.getTransactionTime(TransactionKey.CURRENT)
            // elevationMeters is nullable and is passed on as given, so a null elevation reaches
            // Room unchanged.
            roomDao.updateCoordinate(
                uuid,
                latitude,
                longitude,
                elevationMeters,
                editDate,
                txId
            )
        }.andThen(CompletableSource { observer -> completeUpdateCoordinate(uuid, observer) })
    }

    override fun updateSymbol(uuid: UUID, rawSymbol: Int, editDate: Date): Completable {
        return db.completableInTransaction {
            val txId = transactionDao.getTransactionTime(TransactionKey.CURRENT)
            roomDao.updateSymbol(uuid, rawSymbol, editDate, txId)
        }.andThen(CompletableSource { observer -> completeUpdateSymbol(uuid, observer) })
    }

    override fun updateNote(uuid: UUID, noteText: String, editDate: Date): Completable {
        return db.completableInTransaction {
            val txId = transactionDao.getTransactionTime(TransactionKey.CURRENT)
            roomDao.updateNote(uuid, noteText, editDate, txId)
        }.andThen(CompletableSource { observer -> completeUpdateNote(uuid, observer) })
    }

    /**
     * All four complete* helpers do the same two steps in this order: notify the listener, then
     * complete the observer. Because of this order, downstream subscribers see completion only
     * after the listener has been told.
     */
    private fun completeUpdateName(uuid: UUID, observer: CompletableObserver) {
        changeListener.itemOperations.notifyItemChanged(uuid)
        observer.onComplete()
    }

    private fun completeUpdateCoordinate(uuid: UUID, observer: CompletableObserver) {
        changeListener.itemOperations.notifyItemChanged(uuid)
        observer.onComplete()
    }

    private fun completeUpdateSymbol(uuid: UUID, observer: CompletableObserver) {
        changeListener.itemOperations.notifyItemChanged(uuid)
        observer.onComplete()
    }

    private fun completeUpdateNote(uuid: UUID, observer: CompletableObserver) {
        changeListener.itemOperations.notifyItemChanged(uuid)
        observer.onComplete()
    }

    interface RoomWaypointUpdateDao {
        /**
         * Parameters here are nullable, but this class always passes a non-null name and edit
         * date.
         */
        fun updateName(uuid: UUID, name: String?, editDate: Date?, txId: Long): Int

        fun updateSymbol(uuid: UUID, rawSymbol: Int, editDate: Date?, txId: Long): Int

        fun updateCoordinate(
            uuid: UUID,
            latitude: Double,
            longitude: Double,
            elevationMeters: Double?,
            editDate: Date?,
            txId: Long
        ): Int

        fun updateNote(uuid: UUID, noteText: String?, editDate: Date?, txId: Long): Int
    }
}
