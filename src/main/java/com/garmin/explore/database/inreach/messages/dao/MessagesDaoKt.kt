/*
 * Extension functions on MessagesDao that add matching, batching and grouping logic on top of its
 * queries. Thread lookup handles emergency threads first, then scans the device's candidate
 * threads for the given special addresses and returns the first candidate that matches by address
 * set, or, when there are no addresses, by special addresses, preset or unresolved ids. Id-list
 * queries are split into chunks of 50, and the resulting Singles are zipped and flattened into one
 * list. Message lists are grouped by thread UUID in first-seen order and paired with each thread's
 * row in a ThreadHolder. Address resolution moves resolved codes out of a thread's unresolved set
 * and into its concrete addresses.
 */
package com.garmin.explore.database.inreach.messages.dao

import com.garmin.explore.database.inreach.messages.tables.AddressSet
import com.garmin.explore.database.inreach.messages.tables.Addresses
import com.garmin.explore.database.inreach.messages.tables.DbMessageStatusWithId
import com.garmin.explore.database.inreach.messages.tables.MessageAddress
import com.garmin.explore.database.inreach.messages.tables.MessageContentWithThread
import com.garmin.explore.database.inreach.messages.tables.MessageEntity
import com.garmin.explore.database.inreach.messages.tables.ThreadEntity
import com.garmin.explore.database.inreach.messages.tables.ThreadHolder
import com.garmin.explore.database.inreach.messages.tables.UnresolvedThread
import com.garmin.explore.devicedefs.smart.MessageServiceModel
import app.device.UnitId
import io.reactivex.Single
import io.reactivex.Flowable
import java.util.Date
import java.util.UUID

/**
 * Finds the stored thread matching the unresolved thread, or the device's thread when it is an emergency thread.
 */
public fun MessagesDao.findMatchingThread(unresolvedThread: UnresolvedThread): ThreadEntity? {
    // Emergency threads skip address matching, so whatever getEmergencyThread returns, including
    // null, is the result.
    if (unresolvedThread.isEmergency) {
        return this.getEmergencyThread(unresolvedThread.deviceUnitId)
    }

    this.getThreadsWithSpecialAddressesSync(
        unresolvedThread.deviceUnitId,
        unresolvedThread.specialAddresses
    ).forEach { entity ->
        val unresolvedAdresses = unresolvedThread.addresses

        // With no addresses on the unresolved thread, the first candidate is accepted whenever
        // special addresses are present. Otherwise only an address-less candidate with an equal
        // presetId is accepted, and two null presetIds count as equal here.
        if (unresolvedAdresses == null) {
            if (
                unresolvedThread.specialAddresses != null ||
                (
                    entity.addresses == null &&
                        unresolvedThread.presetId == entity.presetId
                    )
            ) {
                return entity
            }
        } else if (unresolvedAdresses.matches(entity.addresses)) {
            return entity
        }
    }

    // Reached when no candidate matched, including when the query returns an empty list.
    return null
}

/**
 * Finds the stored thread matching the unresolved thread, also matching threads by their unresolved address ids.
 */
public suspend fun MessagesDao.findExistingThreadSuspended(unresolvedThread: UnresolvedThread): ThreadEntity? {
    if (unresolvedThread.isEmergency) {
        return this.getEmergencyThread(unresolvedThread.deviceUnitId)
    }

    this.getThreadsWithSpecialAddresses(
        unresolvedThread.deviceUnitId,
        unresolvedThread.specialAddresses
    ).forEach { entity ->
        val unresolvedAdresses = unresolvedThread.addresses

        if (unresolvedAdresses == null) {
            // Unlike findMatchingThread, a preset match needs a non-null presetId on the entity,
            // so two null presetIds do not match. An address-less entity also matches when its
            // unresolved address set is non-null and equals the unresolved thread's set.
            if (
                unresolvedThread.specialAddresses != null ||
                (
                    entity.addresses == null &&
                    (
                        (entity.presetId != null && unresolvedThread.presetId == entity.presetId) ||
                        (entity.addresses == null &&
                            entity.unresolvedAddresses != null &&
                            unresolvedThread.unresolvedAddresses?.set == entity.unresolvedAddresses?.set)
                    )
                )
            ) {
                return entity
            }
        } else if (unresolvedAdresses.matches(entity.addresses)) {
            return entity
        }
    }

    return null
}

/**
 * Gets list of messages by uuids, if 50 or more messages, queries them in chunks of 50 and zips the results.
 */
@Suppress("UNCHECKED_CAST")
public fun MessagesDao.getMessagesByUuidsBatched(
    uuids: Iterable<UUID>,
    deviceUnitId: UnitId,
): Single<List<DbMessageStatusWithId>> {
    val uuidsList = uuids.toList()
    // For example, 49 UUIDs run as a single query, while 120 UUIDs become chunks of 50, 50 and 20,
    // giving three zipped queries.
    return if (uuidsList.size < 50) {
        this.observeMessageIds(uuidsList, deviceUnitId)
    } else {
        // The zip combiner receives an array of untyped results. Each one is filtered to List and
        // flattened in chunk order, and the cast restores the element type without a check.
        Single.zip(uuidsList.chunked(50).map { listOfIds -> this.observeMessageIds(listOfIds, deviceUnitId) }) { resultsArrays ->
            resultsArrays.filterIsInstance(List::class.java).flatten() as List<DbMessageStatusWithId>
        }
    }
}

/**
 * Gets message status items modified within the given range, limited to [limit] or Int.MAX_VALUE when no limit is given
 */
public fun MessagesDao.getMtMessageStatusWithIdAppModifiedInRangeSingle(
    startInclusive: Date,
    endInclusive: Date,
    deviceUnitId: UnitId,
    limit: UInt?,
): Single<List<DbMessageStatusWithId>> {
    // A null limit becomes Int.MAX_VALUE widened to Long. A given UInt converts to Long without
    // going negative, so values above Int.MAX_VALUE pass through unchanged.
    val limitInt = limit?.toLong() ?: Int.MAX_VALUE.toLong()
    return observeMessagesInRange(startInclusive, endInclusive, deviceUnitId, limitInt)
}

/**
 * Gets all message threads for a specific InReach
 */
public fun MessagesDao.getMessageThreads(
    deviceUnitId: UnitId,
): List<ThreadHolder> {
    // LinkedHashMap keeps threads in the order in which their first message appears in the query
    // result.
    val threadUuidToMessagesMap = LinkedHashMap<UUID, MutableList<MessageEntity>>()
    val threads = getMessagesWithStatusFour(deviceUnitId)

    threads.forEach {
        val threadUuid = it.threadUuid
        threadUuidToMessagesMap.getOrPut(threadUuid) { mutableListOf() }
        // getOrPut on the line above guarantees the list exists, so this safe-call add is never
        // skipped.
        threadUuidToMessagesMap[threadUuid]?.add(it)
    }

    // getThreadSync runs once for each distinct thread UUID, not once per message.
    return threadUuidToMessagesMap.map { (uuid, messages) ->
        val thread = getThreadSync(uuid)
        ThreadHolder().apply {
            this.thread = thread
            this.messages = messages
        }
    }
}

/**
 * Gets all message threads containing unread messages
 */
public fun MessagesDao.getUnreadMessageThreads(): Flowable<List<ThreadHolder>> {
    // distinctUntilChanged drops emissions equal to the previous list, so regrouping and the
    // getThreadSync calls only run when that list changes.
    return observeThreadsByStatus(2).distinctUntilChanged().map { messages ->
        val threadUuidToMessagesMap = LinkedHashMap<UUID, MutableList<MessageEntity>>()
        messages.forEach {
            val threadUuid = it.threadUuid
            threadUuidToMessagesMap.getOrPut(threadUuid) { mutableListOf() }
            threadUuidToMessagesMap[threadUuid]?.add(it)
        }
        threadUuidToMessagesMap.map { (uuid, messages) ->
            val thread = getThreadSync(uuid)
            ThreadHolder().apply {
                this.thread = thread
                this.messages = messages
            }
        }
    }
}

/**
 * Gets list of threads by uuids, if 50 or more threads, queries them in chunks of 50 and zips the results.
 */
@Suppress("UNCHECKED_CAST")
public fun MessagesDao.getMessagesByUuids(
    uuids: List<UUID>,
): Single<List<MessageContentWithThread>> {
    val uuidsList = uuids.toList()
    return if (uuidsList.size < 50) {
        this.getMessageContentsWithThreads(uuidsList)
    } else {
        Single.zip(uuidsList.chunked(50).map { listOfIds -> this.getMessageContentsWithThreads(listOfIds) }) { resultsArrays ->
            resultsArrays.filterIsInstance(List::class.java).flatten() as List<MessageContentWithThread>
        }
    }
}

/**
 * Resolves the unresolved address ids of the device's threads with the provided address data
 */
public suspend fun MessagesDao.resolveThreadsWithAddresses(
    deviceUnitId: UnitId,
    listOfAddressData: List<MessageServiceModel.AddressModel>
) {
    // The result is iterated as thread rows, each carrying a uuid, resolved addresses and
    // unresolved address codes.
    val unresolvedThreadCount = getMessageCount(deviceUnitId)
    unresolvedThreadCount.forEach { thread ->
        val unresolvedAddresses = thread.unresolvedAddresses?.set.orEmpty()
        // Only codes found in both the thread's unresolved set and the supplied data get resolved.
        // Codes missing from the data stay unresolved.
        val intIds = unresolvedAddresses.intersect(listOfAddressData.map { addressData -> addressData.addressCode })
        // find takes the first AddressModel for each code, so if a code appears more than once in
        // the input, the first entry's addresses are used.
        val resolvedAddresses = intIds.mapNotNull { id -> listOfAddressData.find { it.addressCode == id } }.map { resolvedAddress ->
            val id = resolvedAddress.addressCode
            val addressList = resolvedAddress.addresses.map { MessageAddress(it) }
            id to addressList
        }.toMap()
        val threadAddresses = thread.addresses?.set.orEmpty()
        // For example, with thread addresses {A}, unresolved {1, 2} and data mapping code 1 to [B,
        // C], the updated addresses are {A, B, C} and the remaining unresolved set is {2}.
        val updatedAddresses = threadAddresses + resolvedAddresses.values.flatten().toSet()
        val oldAddresses = thread.unresolvedAddresses?.set ?: setOf()
        val newAddresses = oldAddresses - resolvedAddresses.keys
        // Threads that would still have no addresses are left untouched. A fully emptied
        // unresolved set is stored as null rather than as an empty AddressSet.
        if (updatedAddresses.isNotEmpty()) {
            this.updateThreadAddresses(
                thread.uuid,
                Addresses(updatedAddresses),
                AddressSet(newAddresses).takeIf { newAddresses.isNotEmpty() }
            )
        }
    }
}

/**
 * Clears the read state of a thread unless [status] is 2
 */
public fun MessagesDao.updateThreadStatus(
    status: Int,
    uuid: UUID
) {
    // Any status other than 2 sets the read state to null, while status 2 leaves it as it is.
    if (status != 2) {
        updateThreadReadState(
            uuid,
            null
        )
    }
}
