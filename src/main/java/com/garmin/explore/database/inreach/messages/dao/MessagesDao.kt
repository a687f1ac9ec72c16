package com.garmin.explore.database.inreach.messages.dao

import com.garmin.explore.database.inreach.messages.tables.AddressSet
import com.garmin.explore.database.inreach.messages.tables.Addresses
import com.garmin.explore.database.inreach.messages.tables.DbMessageDeviceModificationDateWithId
import com.garmin.explore.database.inreach.messages.tables.DbMessageId
import com.garmin.explore.database.inreach.messages.tables.DbMessageStatusWithId
import com.garmin.explore.database.inreach.messages.tables.MessageContentWithThread
import com.garmin.explore.database.inreach.messages.tables.MessageEntity
import com.garmin.explore.database.inreach.messages.tables.MessageThreadOverview
import com.garmin.explore.database.inreach.messages.tables.SpecialAddress
import com.garmin.explore.database.inreach.messages.tables.ThreadEntity
import com.garmin.explore.database.inreach.messages.tables.ThreadHolder
import app.device.UnitId
import io.reactivex.Single
import io.reactivex.Flowable
import java.util.Date
import java.util.EnumSet
import java.util.UUID

/**
 * The message and thread tables. Members are named as the generated RoomMessagesDao implements
 * them; the defaults run inside the transaction the generated code opens around them.
 */
interface MessagesDao {

    /**
     * Looks up the modification dates of the given messages, grouped by device
     * and queried in chunks of 50 ids.
     */
    suspend fun getDeviceModificationDates(messageIds: Iterable<DbMessageId>): List<DbMessageDeviceModificationDateWithId> =
        messageIds.groupBy { it.deviceUnitId }.map { (unitId, ids) ->
            if (ids.size < 50) {
                queryDeviceModificationDates(ids.map { it.uuid }, unitId)
            } else {
                ids.chunked(50).map { chunk ->
                    queryDeviceModificationDates(chunk.map { it.uuid }, unitId)
                }.flatten()
            }
        }.flatten()

    suspend fun getMessageIdsForDevice(deviceUnitId: UnitId): List<MessageEntity>

    fun getThread(uuid: UUID): Flowable<ThreadEntity>

    fun observeAllThreads(): Flowable<List<DbMessageForMap>>

    fun observeThread(uuid: UUID): Flowable<MessageEntity>

    fun insertMessage(message: MessageEntity)

    fun observeMessagesForDevice(unitId: UnitId): Flowable<ThreadEntity>

    suspend fun upsertMessage(message: MessageEntity)

    fun setThreadUnreadCount(uuid: UUID, status: Int)

    suspend fun getMessageCount(deviceUnitId: UnitId): List<ThreadEntity>

    fun getDeviceUnitId(uuid: UUID): UnitId

    fun deleteMessages(uuids: List<UUID>)

    fun updateMessages(messages: List<MessageEntity>)

    suspend fun deleteDeviceMessages(deviceUnitId: UnitId): ThreadEntity?

    fun observeMessageIds(messageIds: List<UUID>, deviceUnitId: UnitId): Single<List<DbMessageStatusWithId>>

    suspend fun insertThread(thread: ThreadEntity)

    fun observeThreadsByStatus(status: Int): Flowable<List<MessageEntity>>

    fun getThreadMessagesWithStatusTwo(threadUuid: UUID): List<MessageEntity>

    fun observeMessagesInRange(
        from: Date,
        to: Date,
        unitId: UnitId,
        limit: Long
    ): Single<List<DbMessageStatusWithId>>

    fun updateThreadReadState(threadId: UUID, notificationId: Int?)

    fun getThreadSync(uuid: UUID): ThreadEntity?

    fun getMessageContentsWithThreads(messageUuids: List<UUID>): Single<List<MessageContentWithThread>>

    fun getMessagesForThreads(threadUuids: List<UUID>): List<MessageEntity>

    suspend fun getMaxNotificationId(): Int?

    fun getEmergencyThread(deviceUnitId: UnitId): ThreadEntity?

    /**
     * Replaces the status of each given message with the value computed by [action]
     * and returns the number of updated rows.
     */
    fun processMessagesWith(
        messages: Iterable<DbMessageId>,
        action: (DbMessageStatusWithId) -> Int
    ): Int {
        // Messages are grouped by device because getMessageStatusesSync queries a single unitId.
        // Each query gets at most 50 ids, so 120 ids for one device become three queries of 50, 50
        // and 20.
        val statuses = messages.groupBy { it.deviceUnitId }.map { (unitId, ids) ->
            if (ids.size < 50) {
                getMessageStatusesSync(ids.map { it.uuid }, unitId)
            } else {
                ids.chunked(50).map { chunk ->
                    getMessageStatusesSync(chunk.map { it.uuid }, unitId)
                }.flatten()
            }
        }.flatten()
        // copy keeps the id and replaces only the status.
        val updatedStatuses = statuses.map { it.copy(status = action(it)) }
        // Returns the sum of the affected-row counts. Ids that getMessageStatusesSync did not
        // return are never updated or counted, and empty input returns 0.
        return updatedStatuses.map { updateMessageStatus(it.id.uuid, it.id.deviceUnitId, it.status) }.sum()
    }

    suspend fun getMessageStatuses(messageIds: List<UUID>, deviceUnitId: UnitId): List<DbMessageStatusWithId>

    fun observeThreadOverviews(): Flowable<List<MessageThreadOverview>>

    suspend fun deleteDeviceThreads(deviceUnitId: UnitId)

    fun updateMessageStatus(uuid: UUID, deviceUnitId: UnitId, status: Int): Int

    /**
     * Stamps every unread message of the thread with the given app modification date, marks it
     * read and saves them.
     */
    fun getThreadMessages(uuid: UUID, date: Date): List<MessageEntity> {
        val messages = getThreadMessagesWithStatusTwo(uuid).map {
            // Every message gets the same date, and its status is reset to 0.
            it.copy(appModificationDate = date, status = 0)
        }
        // An empty thread is saved as an empty list and returns an empty list.
        updateMessages(messages)
        return messages
    }

    suspend fun getThreadsWithSpecialAddresses(deviceUnitId: UnitId, specialAddresses: EnumSet<SpecialAddress>?): List<ThreadEntity>

    fun resetStatusBefore(creationDate: Long)

    suspend fun queryDeviceModificationDates(messageIds: List<UUID>, deviceUnitId: UnitId): List<DbMessageDeviceModificationDateWithId>

    fun getMessagesWithStatusFour(deviceUnitId: UnitId): List<MessageEntity>

    fun deleteThreads(uuids: List<UUID>)

    suspend fun updateThreadAddresses(uuid: UUID, addresses: Addresses?, unresolvedAddresses: AddressSet?)

    suspend fun deleteMessagesForDevice(deviceUnitId: UnitId)

    fun observeMessagesWithStatusTwo(): Flowable<List<MessageEntity>>

    fun insertThreadSync(thread: ThreadEntity)

    fun getMessageStatusesSync(messageIds: List<UUID>, deviceUnitId: UnitId): List<DbMessageStatusWithId>

    /**
     * Deletes the threads and returns the ids of the messages they contained.
     * Both steps work in chunks of 50 threads.
     */
    fun processMessages(messages: List<ThreadEntity>): List<Pair<UUID, UnitId>> {
        // Message ids are collected before any thread is deleted, so the result lists what the
        // threads held. Keep this order.
        var found = emptyList<MessageEntity>()
        for (chunk in messages.chunked(50)) {
            found = found + getMessagesForThreads(chunk.map { it.uuid })
        }
        // Under 50 threads are deleted in one call. 120 threads take three calls of 50, 50 and 20.
        if (messages.size < 50) {
            deleteThreads(messages.map { it.uuid })
        } else {
            for (chunk in messages.chunked(50)) {
                deleteThreads(chunk.map { it.uuid })
            }
        }
        // The pairs follow the order of the chunked lookups.
        return found.map { Pair(it.uuid, it.deviceUnitId) }
    }

    fun observeThreadMapMessages(threadUuid: UUID): Flowable<List<DbMessageForMap>>

    fun observeThreadWithMessages(uuid: UUID): Flowable<ThreadHolder>

    suspend fun hasNotification(uuid: UUID): Boolean

    suspend fun updateNotificationId(uuid: UUID, notificationId: Int?)

    fun getThreadsWithSpecialAddressesSync(deviceUnitId: UnitId, specialAddresses: EnumSet<SpecialAddress>?): List<ThreadEntity>

    fun deleteMessage(uuid: UUID)

    suspend fun getRegularThreadsWithoutPreset(): List<ThreadEntity>
}
