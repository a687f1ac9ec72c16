/*
 * Marks sync events as done by deleting their rows by uuid in groups of 50, and reads the pending
 * events through RoomCollectionUuidDao. The impl class only forwards both calls.
 */
package com.garmin.explore.library.database.dao

import app.library.entity.SyncDao
import app.library.entity.SyncEventEntity
import io.reactivex.Single
import java.util.UUID

internal class CollectionUuidDaoImpl(
    private val roomDao: RoomCollectionUuidDao
) : SyncDao {
    override fun markSynced(uuids: List<UUID>) {
        roomDao.markSynced(uuids)
    }

    override fun observePendingSync(): Single<List<SyncEventEntity>> {
        return roomDao.observePendingSync()
    }

    interface RoomCollectionUuidDao : SyncDao {

        fun deleteBatch(uuids: List<UUID>)

        // Lists of 50 or more uuids are deleted in chunks of 50
        override fun markSynced(uuids: List<UUID>) {
            // There is no empty check here, so an empty list reaches deleteBatch as is.
            if (uuids.size < 50) {
                deleteBatch(uuids)
            } else {
                uuids.chunked(50)
                    .forEach {
                        deleteBatch(it)
                    }
            }
        }

        /**
         * Left abstract so the Room implementation supplies the query.
         */
        override fun observePendingSync(): Single<List<SyncEventEntity>>
    }
}
