package com.garmin.explore.sync.messages

import com.garmin.explore.database.inreach.messages.dao.InReachDeleteMessageDao
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemPayload
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemReference
import com.garmin.explore.devicedefs.smart.GixServiceModel.ResultStatus
import com.garmin.explore.devicedefs.smart.MessageDateRangeQuery
import com.garmin.explore.sync.weather.SyncStatusHandler
import com.garmin.smart.gix.GenericSyncSession
import com.garmin.smart.gix.GenericSyncSession.ItemRequests
import com.garmin.smart.gix.GenericSyncSession.ItemRequests.RequestGroup
import com.garmin.smart.gix.SendResult
import app.device.UnitId
import app.model.MessageRequestDetail
import java.util.UUID

/**
 * GenericSyncSession implementation. receiveItemReferences passes the offered message metadata
 * to the data source and requests the messages to insert and to delete.
 * sendGroups hands the received payloads to the data source.
 */
class TextMessageSyncReceiver(
    private val incomingInReachMessageDataSource: MessageSyncDataSource,
    private val syncHistoryDao: InReachDeleteMessageDao,
    private val unitId: UnitId,
    private val dateRangeQuery: MessageDateRangeQuery,
) : GenericSyncSession {
    override suspend fun receiveItemReferences(
        items: List<ItemReference>,
        resultStatus: ResultStatus?
    ): ItemRequests? {
        val counts = resultStatus?.counts()

        // Items without target metadata are dropped. If none remain, no groups are requested and
        // the data source is not called.
        val messageRefs = items.mapNotNull { it.target?.metadata }.takeIf { it.isNotEmpty() }
            ?: return ItemRequests(emptyList())
        val (messages, delete) = incomingInReachMessageDataSource.acknowledgeMessages(messageRefs)

        // New messages are requested in full (metadataOnly false) and deletions as metadata only.
        // A missing status or count makes each group's count 1.
        val insertGroup = RequestGroup(
            receive = messages.map { it.toItemReference(false) },
            count = counts?.first ?: 1u,
        )
        val deleteGroup = RequestGroup(
            receive = delete.map { it.toItemReference(true) },
            count = counts?.second ?: 1u,
        )

        return ItemRequests(
            listOf(insertGroup, deleteGroup)
        )
    }

    override suspend fun sendGroups(
        receivePayload: List<ItemPayload>,
        deletePayload: List<ItemPayload>,
        resultStatus: ResultStatus?
    ) {
        // Messages and metadata are filtered separately, so the two lists can differ in length and
        // are not index-aligned.
        incomingInReachMessageDataSource.syncMessages(
            receivePayload.mapNotNull { it.payload?.message },
            receivePayload.mapNotNull { it.payload?.metadata },
        )
    }

    override suspend fun handleSendResult(result: SendResult) {
        // Runs for every result, before the branch below.
        SyncStatusHandler.reportFailure(result)

        when (result) {
            // Only an abort records sync history, and only when the query has a start date.
            SendResult.Aborted -> {
                dateRangeQuery.dateBegin?.let {
                    syncHistoryDao.updateSyncHistory(unitId, it)
                }
            }
            SendResult.Sent -> { }
            SendResult.Queued -> { }
            is SendResult.Error -> { }
            is SendResult.FailedToSend -> { }
        }
    }

    private fun UUID.toItemReference(metadataOnly: Boolean) = ItemReference(
        null,
        ItemReference.Target.MessageRef(
            detail = MessageRequestDetail(
                uuid = this,
                metadataOnly = metadataOnly,
            )
        )
    )

}
