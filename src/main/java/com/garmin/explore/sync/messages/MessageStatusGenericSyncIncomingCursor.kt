/*
 * Answers a device's requests for message metadata from stored status rows. The factory builds a
 * session for one unit from DbMessageStatusWithId rows. At construction, every row becomes an
 * offered item carrying its uuid and the statuses decoded by MessageMapper.statusesFor.
 * uploadItems splits the incoming requests and looks up the metadata-only ones by uuid in the
 * database. Found rows go back as payloads, and every other request comes back as an invalid item.
 */
package com.garmin.explore.sync.messages

import com.garmin.explore.database.inreach.messages.dao.MessagesDao
import com.garmin.explore.database.inreach.messages.dao.getMessagesByUuidsBatched
import com.garmin.explore.database.inreach.messages.tables.DbMessageStatusWithId
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemPayload
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemReference
import com.garmin.explore.devicedefs.smart.GixServiceModel.ResultStatus
import com.garmin.smart.gix.GixInvalidRequestedItem
import com.garmin.smart.gix.GixRequestedItem
import com.garmin.smart.gix.ItemListSession
import app.device.UnitId
import kotlinx.coroutines.rx2.await
import app.model.MessageMetadata
import app.model.MessageRequestDetail

/**
 * Cursor that offers the given message statuses and returns the stored metadata of the requested messages.
 */
class MessageStatusGenericSyncIncomingCursor private constructor(
    private val messagesDao: MessagesDao,
    private val dbAdapter: MessageMapper,
    private val unitId: UnitId,
    private val statusesWithId: List<DbMessageStatusWithId>,
) : ItemListSession {

    /**
     * Built once when the session is created from the given rows, so items does not reflect later
     * changes to the database.
     */
    private val statuses: List<GixRequestedItem> = statusesWithId.map {
        val uuid = it.id.uuid
        val statusSet = dbAdapter.statusesFor(it.status)

        GixRequestedItem(
            ItemReference(
                null,
                ItemReference.ReferenceExtension.Messaging(requestDetail = null, metadata = MessageMetadata(uuid, status = statusSet))
            )
        )
    }

    override val status: ResultStatus = ResultStatus(ResultStatus.DataTypeStatusExtension.Messaging(0u, null))

    override val items: List<GixRequestedItem>
        get() = statuses

    override fun close() {
        // nothing to release
    }

    private val GixRequestedItem.receiptRef: MessageRequestDetail?
        get() = reference.messaging?.requestDetail

    /**
     * A request is served from the database only if its request detail has a uuid and metadataOnly
     * is not false. A missing detail, a missing uuid or metadataOnly false sends it to fullRead.
     */
    override suspend fun uploadItems(items: List<GixRequestedItem>): ItemListSession.ItemListResult {
        // requests that carry a uuid and may be answered with metadata only are served from the database
        val (fullRead, meta) = items.partition { ref ->
            ref.receiptRef?.let { it.uuid == null || it.metadataOnly == false } != false
        }
        // If two requests share a uuid, toMap keeps the last one, so the earlier request appears
        // in neither results nor remaining.
        val metaByUuid = meta.mapNotNull { ref ->
            ref.receiptRef?.uuid?.let { it to ref }
        }.toMap()
        // Looks up the uuids for this unit in batches and waits on the Rx result; a null result
        // makes the !! throw NullPointerException.
        val metaReceived = messagesDao.getMessagesByUuidsBatched(metaByUuid.keys, unitId).await()!!
        // Subtracting by keys leaves only the requests whose uuid had no stored row.
        val remainingMeta = metaByUuid - metaReceived.map { it.id.uuid }
        val remaining = (remainingMeta.values.toList() + fullRead).map { GixInvalidRequestedItem(it.reference) }

        // Each found row answers its own request with a copy that carries only metadata. getValue
        // throws NoSuchElementException if the lookup returns a uuid that was not requested.
        val results = metaReceived.map {
            val uuid = it.id.uuid
            val statusSet = dbAdapter.statusesFor(it.status)

            metaByUuid.getValue(uuid).copy(
                payload = ItemPayload(null, null, ItemPayload.GenericItemExtension.Messaging(
                    message = null,
                    metadata = MessageMetadata(uuid, status = statusSet)
                ))
            )
        }
        return ItemListSession.ItemListResult.Success(results, remaining)
    }

    /**
     * The constructor is private, so sessions can only be created through this factory, which
     * supplies the DAO and mapper.
     */
    class MessageStatusCursorFactory(
        private val messagesDao: MessagesDao,
        private val dbAdapter: MessageMapper,
    ) {
        fun createCursor(
            unitId: UnitId,
            statusesWithId: List<DbMessageStatusWithId>
        ): ItemListSession = MessageStatusGenericSyncIncomingCursor(
            messagesDao,
            dbAdapter,
            unitId,
            statusesWithId,
        )
    }
}
