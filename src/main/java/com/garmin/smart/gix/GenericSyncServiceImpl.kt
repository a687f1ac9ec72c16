package com.garmin.smart.gix

import com.garmin.explore.devicedefs.smart.GixServiceModel
import com.garmin.smart.gix.GixSyncHandler.ItemResult
import com.garmin.smart.gix.GixSyncHandler.ReceiveResult
import com.garmin.smart.gix.GixSyncHandler.SendState
import app.device.UnitId
import app.model.ActionKind
import app.model.RequestResult

/**
 * Implementation of the Generic Sync Service
 */
class GenericSyncServiceImpl(
  private val remoteDeviceInterface: GixRequestSender,
  private val registry: GenericSyncSessionRegistry,
  private val incomingSessionManager: GixJobRunner
) : GixSessionHandler
{
  // Runs one outgoing sync inside the registry's session scope. It keeps requesting item lists and
  // fetching the items each list announces until a list gives no next list id or any step fails.
  override suspend fun queueGenericSync(
    unitId: UnitId,
    configProvider: GenericSyncReceiverSession.SessionEventHandler,
    genericSyncReceiverFactory: GenericSyncReceiverSession.GenericSyncSessionFactory
  ): SendResult
  {
    return registry.runOutgoingSession(unitId) {
      val config = configProvider.onEvent(unitId)
      registry.registerConfig(this, config)
      val receiver = genericSyncReceiverFactory.create(unitId, config)
        ?: return@runOutgoingSession SendResult.Invalid(
          ResponseFailure.ReceiverError(IllegalArgumentException("Could not create receiver"))
        )
      val syncHandler = GixSyncHandler(
        remoteDeviceInterface,
        receiver,
        unitId,
        config
      )
      // Start our Sync Receiver to wait for some data
      syncHandler.receiver.start()
      // Device session that has to be ended once syncing stops
      var endSessionId: UInt? = null
      var localSessionId: UInt? = null
      var nextRequest: UInt? = null
      var sendResult: SendResult
      // Labelled so that a failed item batch in the inner loop can end the whole sync, not just
      // the current list.
      requestLists@ while (true) {
        val request = syncHandler.buildSessionRequest(localSessionId, nextRequest)
        val response = syncHandler.deviceInterface.requestItemList(syncHandler.unitId, request)
        val receiveResult = when (response) {
          is RequestResult.Success -> {
            val message = response.message
            val status = message.status
            val remoteSessionId = message.sessionId
            when (status) {
              null -> ReceiveResult.InvalidReceive(ResponseFailure.Disconnected)
              GixServiceModel.ItemListResponseStatus.NO_ITEMS -> ReceiveResult.ReceiveEmpty
              GixServiceModel.ItemListResponseStatus.SUCCESS -> {
                if (remoteSessionId == null) {
                  ReceiveResult.InvalidReceive(ResponseFailure.Timeout)
                } else if (localSessionId != null && localSessionId != remoteSessionId) {
                  ReceiveResult.InvalidReceive(ResponseFailure.UnexpectedSessionId(remoteSessionId, localSessionId))
                } else {
                  // Any Throwable from the receiver becomes a result rather than escaping. This
                  // lets the loop still reach the session-end step below.
                  try {
                    val result = syncHandler.receiver.sendItems(message.items, message.itemContext)
                    ReceiveResult.ReceiveNormal(result.requests, remoteSessionId, message.nextListOffset, message.nextListId)
                  } catch (exception: Throwable) {
                    ReceiveResult.ReceiveException(exception)
                  }
                }
              }
              else -> ReceiveResult.InvalidReceive(ResponseFailure.BadItemListStatus(status))
            }
          }
          is RequestResult.Failure -> ReceiveResult.ReceiveFailed(ServiceResult.AppError(response.cause))
          is RequestResult.Loading -> ReceiveResult.ReceiveFailed(ServiceResult.NotStarted)
          is RequestResult.Idle -> ReceiveResult.ReceiveFailed(ServiceResult.Cancelled)
        }
        // Empty lists, invalid replies and failed requests all stop the sync here with a mapped
        // result.
        if (receiveResult !is ReceiveResult.ReceiveNormal) {
          sendResult = syncHandler.mapReceiverResult(receiveResult)
          break
        }
        nextRequest = receiveResult.nextListId
        // The session id is taken only from the first normal list. endSessionId stays null until
        // then, so a sync that stops before any list sends no SessionEnd.
        if (localSessionId == null) {
          val deviceSessionId = receiveResult.deviceSessionId
          localSessionId = deviceSessionId
          registry.registerSessionId(this, deviceSessionId)
          endSessionId = deviceSessionId
        }
        val itemRequests = receiveResult.itemRequests
        // Fetch the announced items batch by batch
        while (itemRequests.remaining.isNotEmpty()) {
          val batch = syncHandler.takeReferencesBatch(itemRequests, receiveResult.nextListOffset)
          val requestSessionId = localSessionId
          val itemResponse = syncHandler.deviceInterface.requestItems(
            syncHandler.unitId,
            GixServiceModel.ItemRequest(requestSessionId, batch)
          )
          val itemResult = when (itemResponse) {
            is RequestResult.Success -> {
              val message = itemResponse.message
              val itemSessionId = message.sessionId
              if (itemSessionId == null) {
                ItemResult.InvalidItems(ResponseFailure.Timeout)
              } else if (itemSessionId == requestSessionId) {
                when (val status = message.status) {
                  null -> ItemResult.InvalidItems(ResponseFailure.Disconnected)
                  GixServiceModel.ItemResponseStatus.SUCCESS,
                  GixServiceModel.ItemResponseStatus.PARTIAL_SUCCESS -> {
                    try {
                      syncHandler.receiver.receiveItems(message.items, message.itemReferences, message.itemContext)
                      ItemResult.ItemsReceived
                    } catch (exception: Throwable) {
                      ItemResult.ItemsException(exception)
                    }
                  }
                  else -> ItemResult.InvalidItems(ResponseFailure.BadItemStatus(status))
                }
              } else {
                ItemResult.InvalidItems(ResponseFailure.UnexpectedSessionId(itemSessionId, requestSessionId))
              }
            }
            is RequestResult.Failure -> ItemResult.ItemsFailed(ServiceResult.AppError(itemResponse.cause))
            is RequestResult.Loading -> ItemResult.ItemsFailed(ServiceResult.NotStarted)
            is RequestResult.Idle -> ItemResult.ItemsFailed(ServiceResult.Cancelled)
          }
          // Anything other than ItemsReceived ends the outer loop too, skipping any remaining
          // batches and lists.
          if (itemResult != ItemResult.ItemsReceived) {
            sendResult = syncHandler.mapItemResult(itemResult)
            break@requestLists
          }
        }
        // A null next list id means no further list to request.
        if (nextRequest == null) {
          sendResult = SendResult.Aborted
          break
        }
      }
      // With no established device session, nothing is sent to the device and the state is Sent.
      val sendState = endSessionId?.let {
        val endSession = GixServiceModel.SessionEnd(it, when (sendResult) {
          SendResult.Aborted -> GixServiceModel.SessionEndReason.COMPLETE
          SendResult.Sent -> GixServiceModel.SessionEndReason.USER_CANCEL
          else -> {
            GixServiceModel.SessionEndReason.ERROR
          }
        })
        when (syncHandler.deviceInterface.endSession(syncHandler.unitId, endSession)) {
          ActionKind.Stop -> SendState.Sending
          ActionKind.Start -> SendState.SendFailed(ServiceResult.Cancelled)
          ActionKind.Cancel -> SendState.SendFailed(ServiceResult.NotStarted)
        }
      } ?: run { SendState.Sent }

      // The receiver sees the loop's result before any replacement below.
      syncHandler.receiver.handleSendResult(sendResult)
      // Only an Aborted result is replaced, and only when ending the session failed. Other results
      // are returned unchanged.
      if (sendResult == SendResult.Aborted && sendState is SendState.SendFailed) SendResult.FailedToSend(sendState.error) else sendResult
    }
  }

  // The job runs inside the registry's incoming-session scope for this unit.
  override suspend fun requestIncomingSession(
    unitId: UnitId,
    incomingGenericSyncDataSource: ItemSyncChannel
  ): Boolean = registry.runIncomingSession(unitId, incomingGenericSyncDataSource) {
    incomingSessionManager.runJob(incomingGenericSyncDataSource, this, unitId)
  }

  override suspend fun resetSession(unitId: UnitId)
  {
    registry.reset(unitId)
  }
}
