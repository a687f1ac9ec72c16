/*
 * Deletes the messages of one or more contacts and records a CONTACT DeleteEntity for each deleted
 * UUID, stamped with the caller's clientTime. It also reads those delete records back by type, by
 * range or by UUID. Every delete path removes the messages first and then inserts the delete
 * records. The batch path does both inside a single database transaction and splits large UUID
 * lists into chunks of 50.
 */
package com.garmin.explore.database.inreach.messages.dao

import com.garmin.explore.database.inreach.messages.RoomMessagesDatabase
import com.garmin.explore.database.inreach.messages.tables.DeleteEntity
import com.garmin.explore.database.inreach.messages.tables.InReachDeleteObjectType
import java.util.UUID

class InReachDeleteDao(
    private val roomDao: InReachDeleteRoomDao, private val database: RoomMessagesDatabase,
) {

    interface InReachDeleteRoomDao {
        fun insertDeleteObjects(deletes: List<DeleteEntity>)

        fun deleteMessagesByUuids(uuids: List<@JvmWildcard UUID>)

        fun getDeleteObjectsInRange(
            deleteObjectType: InReachDeleteObjectType, from: Long, to: Long
        ): List<DeleteEntity>

        suspend fun insertDeleteObject(delete: DeleteEntity)

        suspend fun deleteMessagesByUuid(uuid: UUID)

        fun getDeleteObjectsByUuids(
            uuids: List<@JvmWildcard UUID>, deleteObjectType: InReachDeleteObjectType
        ): List<DeleteEntity>

        fun getDeleteObjects(deleteObjectType: InReachDeleteObjectType): List<DeleteEntity>

        suspend fun insertDeleteObjectList(delete: List<DeleteEntity>)

        suspend fun deleteMessagesForUuids(uuids: List<@JvmWildcard UUID>)
    }

    /**
     * Deletes the messages for this UUID, then inserts one CONTACT delete record that carries
     * clientTime.
     */
    suspend fun deleteContact(uuid: UUID, clientTime: Int) {
        roomDao.deleteMessagesByUuid(uuid)
        roomDao.insertDeleteObject(DeleteEntity(uuid, clientTime, InReachDeleteObjectType.CONTACT))
    }

    suspend fun deleteContacts(uuids: List<UUID>, clientTime: Int) {
        roomDao.deleteMessagesForUuids(uuids)
        roomDao.insertDeleteObjectList(uuids.map {
            DeleteEntity(it, clientTime, InReachDeleteObjectType.CONTACT)
        })
    }

    /**
     * Inside runInTransaction, an exception in any step rolls back both the message deletes and
     * the delete-record insert, so neither is committed on its own.
     */
    fun deleteInTransaction(uuids: List<UUID>, clientTime: Int) {
        database.runInTransaction {
            val deleteObjects = uuids.map { uuid ->
                DeleteEntity(uuid, clientTime, InReachDeleteObjectType.CONTACT)
            }
            // Lists under 50 UUIDs are deleted in a single call. For example, 120 UUIDs are
            // deleted in chunks of 50, 50 and 20. Exactly 50 takes the else branch as one chunk of
            // 50. An empty list reaches the single call.
            if (uuids.size < MAX_NUMBER_OF_MESSAGES_TO_PROCESS) {
                roomDao.deleteMessagesByUuids(uuids)
            } else {
                uuids.chunked(MAX_NUMBER_OF_MESSAGES_TO_PROCESS).forEach { uuidChunk ->
                    roomDao.deleteMessagesByUuids(uuidChunk)
                }
            }
            // Inserts one delete record per input UUID, so a duplicate UUID produces two entities.
            roomDao.insertDeleteObjects(deleteObjects)
        }
    }

    /**
     * Passes the range's first and last values, so 10..20 becomes from=10 and to=20. An empty
     * range such as 5..4 is still passed through as 5 and 4.
     */
    fun getDeleteObjectsInRange(
        deleteObjectType: InReachDeleteObjectType, transactionRange: LongRange
    ): List<DeleteEntity> {
        return roomDao.getDeleteObjectsInRange(
            deleteObjectType, transactionRange.first, transactionRange.last
        )
    }

    fun getDeleteObjects(deleteObjectType: InReachDeleteObjectType): List<DeleteEntity> {
        return roomDao.getDeleteObjects(deleteObjectType)
    }

    fun getDeleteObjectsByUuids(
        uuids: List<UUID>, deleteObjectType: InReachDeleteObjectType
    ): List<DeleteEntity> {
        return roomDao.getDeleteObjectsByUuids(uuids, deleteObjectType)
    }

    companion object {
        /**
         * Upper bound on UUIDs per deleteMessagesByUuids call.
         */
        private const val MAX_NUMBER_OF_MESSAGES_TO_PROCESS = 50
    }
}
