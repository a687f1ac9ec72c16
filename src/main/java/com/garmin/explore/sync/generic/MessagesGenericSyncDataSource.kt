/*
 * Streams message read statuses to a device as an item sync channel. requestStartSync sends a
 * start-message-sync request that carries the pending contact-sync value, and accepts recognizes
 * only an OK start response. canHandle and sendItemRequest send Messaging extensions to a cursor
 * built from stored message statuses, and close the cursor for anything else.
 */
package com.garmin.explore.sync.generic

import app.device.UnitId
import app.model.GixResponse
import com.garmin.explore.database.inreach.messages.dao.MessagesDao
import com.garmin.explore.database.inreach.messages.dao.getMtMessageStatusWithIdAppModifiedInRangeSingle
import app.model.RequestResult
import com.garmin.explore.deviceinteraction.contact.ContactSyncCallbacks
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler
import com.garmin.explore.devicedefs.smart.GixServiceModel.GixServiceExtensions.GixServiceExtension
import com.garmin.explore.devicedefs.smart.MessageDateRangeQuery
import com.garmin.explore.devicedefs.smart.MessageServiceModel
import com.garmin.explore.devicedefs.smart.MessagingCapability
import com.garmin.explore.sync.messages.MessageStatusGenericSyncIncomingCursor
import com.garmin.smart.gix.ItemSyncChannel
import java.util.Date
import kotlinx.coroutines.rx2.await

class MessagesGenericSyncDataSource(
    val messagesDao: MessagesDao,
    val deviceContactSyncDataSource: ContactSyncCallbacks,
    val messageStatusGenericSyncIncomingCursorFactory: MessageStatusGenericSyncIncomingCursor.MessageStatusCursorFactory,
    val smartProtobufSender: GenericSyncMessageHandler
) : ItemSyncChannel {

    override suspend fun requestStartSync(unitId: UnitId): RequestResult<GixResponse> {
        // The value returned by fetchPendingRequests becomes the operation id carried in the start
        // request.
        val contactSyncOperationId = deviceContactSyncDataSource.fetchPendingRequests()
        return smartProtobufSender.handleStartMessageSyncRequest(
            unitId,
            MessageServiceModel.StartMessageSyncRequest(contactSyncOperationId)
        )
    }

    override fun accepts(response: GixResponse): Boolean {
        // The result is false for any other response type and for any status other than OK.
        return (response as? MessageServiceModel.StartMessageSyncResponse)?.status ==
                MessageServiceModel.StartMessageSyncResponse.Status.OK
    }

    override suspend fun sendItemRequest(unitId: UnitId, ext: GixServiceExtension): ItemSyncChannel.CursorResult {
        // This is the same Messaging check that canHandle uses, so every extension it accepts
        // reaches the read-status path.
        if (ext is GixServiceExtension.Messaging) {
            return getMessageReadStatusesResult(unitId, ext.dateRangeQuery)
        }
        return ItemSyncChannel.CursorResult.CursorClosed
    }

    override fun canHandle(ext: GixServiceExtension): Boolean {
        return ext is GixServiceExtension.Messaging
    }

    private suspend fun getMessageReadStatusesResult(
        unitId: UnitId,
        query: MessageDateRangeQuery?
    ): ItemSyncChannel.CursorResult {
        // Only devices with casual messaging capability (or no capability list) get read statuses
        return if (query?.messagingCapabilities?.contains(MessagingCapability.CASUAL) == false) {
            // The cursor is closed only when a capability list exists and lacks CASUAL. A null
            // query or null list makes the comparison null rather than false, so those cases fall
            // through to the else branch.
            ItemSyncChannel.CursorResult.CursorClosed
        } else {
            // The range starts at Date(0), so every status modified up to the end date qualifies.
            // With no query, the end is now and the limit is null.
            ItemSyncChannel.CursorResult.CursorSuccess(
                messageStatusGenericSyncIncomingCursorFactory.createCursor(
                    unitId,
                    messagesDao.getMtMessageStatusWithIdAppModifiedInRangeSingle(
                        Date(0),
                        query?.dateEnd ?: Date(),
                        unitId,
                        query?.mesgLimit?.value?.toUInt()
                    ).await()
                )
            )
        }
    }
}
