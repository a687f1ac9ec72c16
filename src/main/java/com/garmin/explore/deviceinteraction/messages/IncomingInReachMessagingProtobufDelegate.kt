/*
 * Handles incoming Smart messages for inReach messaging. The mapper parses each message into a
 * MessageServiceModel, and each of five notification types is passed, with its unit id, to a
 * different MessagingManagerImpl method. Handled notifications return Cancelled. Any other model
 * returns Idle without touching the manager.
 */
package com.garmin.explore.deviceinteraction.messages

import app.device.UnitId
import app.di4.MessageServiceMapper
import app.explore.SmartResponseHandler
import app.explore.SmartResponseHandler.SmartResult
import com.garmin.explore.devicedefs.smart.MessageServiceModel
import com.garmin.proto.generated.GDISmartProto

internal class IncomingInReachMessagingProtobufDelegate(
    private val adapter: MessageServiceMapper,
    private val messagingManager: MessagingManagerImpl
) : SmartResponseHandler {

    override suspend fun respondToRequest(
        unitId: UnitId,
        requestId: String,
        smart: GDISmartProto.Smart
    ): SmartResult {
        // parseSmart is an extension defined on the mapper, so it must be called inside
        // with(adapter). The requestId plays no part in routing.
        val model = with(adapter) { smart.parseSmart() }
        return when (model) {
            is MessageServiceModel.MailboxCheckStatusNotification -> {
                // A mailbox check status updates the manager's state for this unit before the
                // handler returns Cancelled.
                messagingManager.updateStateFromMailboxNotification(unitId, model)
                SmartResult.Cancelled
            }

            is MessageServiceModel.MessageStatusNotification -> {
                messagingManager.handleMessageListNotification(unitId, model)
                SmartResult.Cancelled
            }

            is MessageServiceModel.MessageReceivedNotification -> {
                // Unlike the other types, a received message goes to storeMessagingNotification
                // rather than an updateStateFrom call.
                messagingManager.storeMessagingNotification(unitId, model)
                SmartResult.Cancelled
            }

            is MessageServiceModel.EmergencyMessagingStatusNotification -> {
                messagingManager.updateStateFromEmergencyNotification(unitId, model)
                SmartResult.Cancelled
            }

            is MessageServiceModel.ActivationStatusNotification -> {
                messagingManager.updateStateFromStatusNotification(unitId, model)
                SmartResult.Cancelled
            }

            else -> SmartResult.Idle
        }
    }
}
