/*
 * Receives the text messages a device offers during a generic sync. receiveItemReferences collects
 * the offered metadata and lets the data source decide which uuids to fetch as full messages and
 * which as metadata only. It returns both as request groups sized by the device's limits.
 * sendGroups passes the returned messages and metadata to the data source. handleSendResult
 * reports failures and, when the session ends as Aborted, records the end of the queried date
 * range in sync history.
 */
package com.garmin.explore.sync.messages

import com.garmin.explore.database.inreach.messages.dao.InReachDeleteMessageDao
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemPayload
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemReference
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemReference.ReferenceExtension
import com.garmin.explore.devicedefs.smart.GixServiceModel.ResultStatus
import com.garmin.explore.devicedefs.smart.MessageDateRangeQuery
import com.garmin.explore.sync.weather.reportFailure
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
        // When the device sends no messaging status, both groups fall back to one reference per
        // request.
        val counts = resultStatus?.messaging

        // References without messaging metadata are skipped; if none carry it, an empty request
        // list is returned and the data source is not called.
        val messageRefs = items.mapNotNull { it.messaging?.metadata }.takeIf { it.isNotEmpty() }
            ?: return ItemRequests(emptyList())
        // The first list is requested as full messages and the second as metadata only.
        val (messages, delete) = incomingInReachMessageDataSource.acknowledgeMessages(messageRefs)

        val insertGroup = RequestGroup(
            references = messages.map { it.toItemReference(false) },
            maxReferencesPerRequest = counts?.maxRequestCount ?: 1u,
        )
        val deleteGroup = RequestGroup(
            references = delete.map { it.toItemReference(true) },
            maxReferencesPerRequest = counts?.metadataMaxRequestCount ?: 1u,
        )

        return ItemRequests(
            listOf(insertGroup, deleteGroup)
        )
    }

    /**
     * Messages and metadata are taken from each payload separately. A payload lacking one of them
     * adds nothing to that list, so the two lists need not line up by index.
     */
    override suspend fun sendGroups(
        receivePayload: List<ItemPayload>,
        deletePayload: List<ItemReference>,
        resultStatus: ResultStatus?
    ) {
        incomingInReachMessageDataSource.syncMessages(
            receivePayload.mapNotNull { it.messaging?.message },
            receivePayload.mapNotNull { it.messaging?.metadata },
        )
    }

    override suspend fun handleSendResult(result: SendResult) {
        // Runs for every result, before the branch below.
        result.reportFailure()

        when (result) {
            // Only a completed session (Aborted: the device listed all) records sync history: the
            // end of its range, where the next sync starts.
            SendResult.Aborted -> {
                // A range without an end date leaves sync history unchanged.
                dateRangeQuery.dateEnd?.let {
                    syncHistoryDao.updateSyncHistory(unitId, it)
                }
            }
            SendResult.Sent -> { }
            SendResult.Queued -> { }
            is SendResult.Error -> { }
            is SendResult.FailedToSend -> { }
        }
    }

    /**
     * Builds a request for one uuid with no metadata attached; metadataOnly false asks the device
     * for the full message.
     */
    private fun UUID.toItemReference(metadataOnly: Boolean) = ItemReference(
        null,
        ReferenceExtension.Messaging(
            requestDetail = MessageRequestDetail(
                uuid = this,
                metadataOnly = metadataOnly,
            ),
            metadata = null,
        )
    )

}
