package com.garmin.explore.database.inreach.messages.dao

import com.garmin.explore.database.inreach.messages.tables.AddressSet
import com.garmin.explore.database.inreach.messages.tables.Addresses
import com.garmin.explore.database.inreach.messages.tables.DbMessageId
import com.garmin.explore.database.inreach.messages.tables.DbMessageStatusWithId
import com.garmin.explore.database.inreach.messages.tables.MessageEntity
import com.garmin.explore.database.inreach.messages.tables.ThreadEntity
import app.device.UnitId
import io.reactivex.Single
import io.reactivex.Flowable
import java.util.Date
import java.util.EnumSet
import java.util.UUID

interface MessagesDao {

    /**
     * Looks up the modification dates of the given messages, grouped by device
     * and queried in chunks of 50 ids.
     */
    suspend fun getDeviceModificationDates(messageIds: Iterable<DbMessageId>): List<Date> =
        messageIds.groupBy { it.unitId }.map { (unitId, ids) ->
            if (ids.size < 50) {
                getDeviceModificationDatesForIds(ids.map { it.uuid }, unitId)
            } else {
                ids.chunked(50).map { chunk ->
                    getDeviceModificationDatesForIds(chunk.map { it.uuid }, unitId)
                }.flatten()
            }
        }.flatten()

    suspend fun deleteDeviceMessages(deviceUnitId: UnitId)

    fun observeThread(threadUuid: UUID): Flowable<ThreadEntity?>

    fun observeAllThreads(): Flowable<List<ThreadEntity>>

    fun observeThreadMessages(threadUuid: UUID): Flowable<List<MessageEntity>>

    fun insertMessage(message: MessageEntity)

    fun observeMessagesForDevice(deviceUnitId: UnitId): Flowable<List<MessageEntity>>

    suspend fun insertOrUpdateMessage(message: MessageEntity)

    fun setUnreadMessageCount(threadUuid: UUID, count: Int)

    suspend fun getThreadsCount(deviceId: UnitId): Int

    fun getDeviceIdFromMessage(threadUuid: UUID): UnitId

    fun deleteMessages(messages: List<MessageEntity>)

    fun updateMessages(messages: List<MessageEntity>)

    suspend fun getMessagesCount(deviceId: UnitId): Int

    fun observeMessages(messageIds: List<UUID>, deviceUnitId: UnitId): Single<List<MessageEntity>>

    suspend fun insertThread(thread: ThreadEntity)

    fun observeThreadsByMessageStatus(status: Int): Flowable<List<ThreadEntity>>

    fun getMessagesForThreadDb(threadUuid: UUID): List<MessageEntity>

    fun observeMessagesInRange(
        startDate: Date,
        endDate: Date,
        deviceUnitId: UnitId,
        limit: Long
    ): Single<List<DbMessageStatusWithId>>

    fun setThreadMessageIndex(threadUuid: UUID, index: Int?)

    fun getThreadById(threadUuid: UUID): ThreadEntity?

    fun observeThreads(threadIds: List<UUID>): Single<List<ThreadEntity>>

    fun getMessagesForThreads(threads: List<ThreadEntity>): List<MessageEntity>

    suspend fun getAllThreads(): List<ThreadEntity>

    fun getThreadForDevice(deviceUnitId: UnitId): ThreadEntity?

    /**
     * Replaces the status of each given message with the value computed by [getUpdatedValue]
     * and returns the number of updated rows.
     */
    fun updateMessageStatuses(
        messageIds: Iterable<DbMessageId>,
        getUpdatedValue: (DbMessageStatusWithId) -> Int
    ): Int {
        // Messages are grouped by device because getMessagesByIds queries a single unitId. Each
        // query gets at most 50 ids, so 120 ids for one device become three queries of 50, 50 and
        // 20.
        val statuses = messageIds.groupBy { it.unitId }.map { (unitId, ids) ->
            if (ids.size < 50) {
                getMessagesByIds(ids.map { it.uuid }, unitId)
            } else {
                ids.chunked(50).map { chunk ->
                    getMessagesByIds(chunk.map { it.uuid }, unitId)
                }.flatten()
            }
        }.flatten()
        // copy keeps the id and unitId and replaces only the status.
        val updatedStatuses = statuses.map { it.copy(status = getUpdatedValue(it)) }
        // The callback runs for every computed status before any row is written. Its return values
        // are discarded.
        updatedStatuses.map { onMessageStatusUpdated(it.status, it.id.uuid) }
        // Returns the sum of the affected-row counts. Ids that getMessagesByIds did not return are
        // never updated or counted, and empty input returns 0.
        return updatedStatuses.map { updateMessageStatus(it.id.uuid, it.id.unitId, it.status) }.sum()
    }

    suspend fun deleteMessagesByIds(messageIds: List<UUID>, deviceUnitId: UnitId)

    fun observeUnreadCount(): Flowable<Int>

    suspend fun getDeviceThreads(deviceUnitId: UnitId): List<ThreadEntity>

    fun updateMessageStatus(messageUuid: UUID, deviceUnitId: UnitId, status: Int): Int

    /**
     * Stamps every message of the thread with the given app modification date
     * and saves them.
     */
    fun updateThreadMessagesModificationDate(threadUuid: UUID, appModificationDate: Date): List<MessageEntity> {
        val messages = getMessagesForThreadDb(threadUuid).map {
            // Every message gets the same date, and syncStatus is reset to 0.
            it.copy(appModificationDate = appModificationDate, syncStatus = 0)
        }
        // An empty thread is saved as an empty list and returns an empty list.
        updateMessages(messages)
        return messages
    }

    suspend fun getMessagesByTypes(deviceUnitId: UnitId, types: EnumSet<*>): List<MessageEntity>

    fun deleteMessagesBefore(time: Long)

    suspend fun getDeviceModificationDatesForIds(messageUuids: List<UUID>, deviceUnitId: UnitId): List<Date>

    fun getThreadsForDevice(deviceUnitId: UnitId): List<ThreadEntity>

    fun deleteThreads(threads: List<ThreadEntity>)

    suspend fun updateMessageAddresses(messageUuid: UUID, destination: Addresses, status: AddressSet)

    suspend fun deleteDeviceThreads(deviceUnitId: UnitId)

    fun observeAllMessages(): Flowable<List<MessageEntity>>

    fun updateThread(thread: ThreadEntity)

    fun getMessagesByIds(messageIds: List<UUID>, deviceUnitId: UnitId): List<DbMessageStatusWithId>

    /**
     * Deletes the threads and returns the ids of the messages they contained.
     * Both steps work in chunks of 50 threads.
     */
    fun deleteThreadsAndGetMessageIds(threads: List<ThreadEntity>): List<Pair<UUID, UnitId>> {
        // Message ids are collected before any thread is deleted, so the result lists what the
        // threads held. Keep this order.
        var messages = emptyList<MessageEntity>()
        for (chunk in threads.chunked(50)) {
            messages = messages + getMessagesForThreads(chunk)
        }
        // Under 50 threads are deleted in one call. 120 threads take three calls of 50, 50 and 20.
        if (threads.size < 50) {
            deleteThreads(threads)
        } else {
            for (chunk in threads.chunked(50)) {
                deleteThreads(chunk)
            }
        }
        // The pairs follow the order of the chunked lookups.
        return messages.map { Pair(it.messageUuid, it.deviceUnitId) }
    }

    fun observeMessage(messageUuid: UUID): Flowable<MessageEntity?>

    fun observeThreadUnreadCount(threadUuid: UUID): Flowable<Int>

    suspend fun deleteThreadById(threadUuid: UUID)

    suspend fun updateMessageIndex(messageUuid: UUID, index: Int?)

    fun getMessagesByDeviceAndTypes(deviceUnitId: UnitId, types: EnumSet<*>): List<MessageEntity>

    fun deleteMessage(messageUuid: UUID)

    suspend fun getAllMessages(): List<MessageEntity>
}
