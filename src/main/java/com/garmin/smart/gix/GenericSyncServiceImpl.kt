/*
 * Syncs items from a device using the three request kinds that GixRequestSender offers.
 * openSession runs inside an outgoing session owned by the registry. It builds a config and a
 * receiver, then asks the device for item lists with sendSecond, fetches the announced references
 * in batches with sendFirst and passes them to the receiver, and finally ends the device session
 * with sendThird. Each device reply is first mapped to a ReceiveState or SyncResponse, and any
 * state other than the normal one stops both loops and becomes the SendResult. closeSession and
 * resetSession only delegate to the job runner and the registry.
 */
package com.garmin.smart.gix

import com.garmin.explore.devicedefs.smart.GixServiceModel
import com.garmin.smart.gix.GixSyncHandler.ReceiveState
import com.garmin.smart.gix.GixSyncHandler.SendState
import com.garmin.smart.gix.GixSyncHandler.SyncResponse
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
  // The result is whatever the session block yields; once a receiver exists, it is told that
  // result through handleSendResult before the block returns.
  override suspend fun openSession(
    unitId: UnitId,
    configProvider: GenericSyncSession.SessionEventHandler,
    genericSyncReceiverFactory: GenericSyncSession.GenericSyncSessionFactory
  ): SendResult
  {
    return registry.runOutgoingSession(unitId) {
      val config = configProvider.createDataTypeConfig(unitId)
      registry.registerConfig(this, config)
      // A null receiver ends the block at once with an AppError, so no list, item or end request
      // is sent.
      val receiver = genericSyncReceiverFactory.createSession(unitId, config)
        ?: return@runOutgoingSession SendResult.Error(
          ResponseFailure.AppError(IllegalArgumentException("Could not create receiver"))
        )
      val syncHandler = GixSyncHandler(
        remoteDeviceInterface,
        receiver,
        unitId,
        config
      )
      // Start our Sync Receiver to wait for some data
      syncHandler.receiver.transferBegin()
      // Device session that has to be ended once syncing stops
      var endSessionId: UInt? = null
      // Stays null until the first successful list reply and then pins the session, so every later
      // list and item reply must carry the same id.
      var localSessionId: UInt? = null
      // Holds the list offset the device returned last; it is null for the first request, and null
      // after a reply means the device sent its final list.
      var nextRequest: UInt? = null
      var sendResult: SendResult
      requestLists@ while (true) {
        val request = syncHandler.buildSessionRequest(localSessionId, nextRequest)
        val response = syncHandler.remoteDeviceInterface.sendSecond(syncHandler.unitId, request)
        val receiveResult = when (response) {
          is RequestResult.Success -> {
            val message = response.message
            val status = message.status
            val remoteSessionId = message.sessionId
            when (status) {
              // A missing status counts as Disconnected, NO_ITEMS as an empty receive, and any
              // other status besides SUCCESS as BadItemListResponseStatus.
              null -> ReceiveState.InvalidResponse(ResponseFailure.Disconnected)
              GixServiceModel.ItemListResponseStatus.NO_ITEMS -> ReceiveState.ReceiveEmpty
              GixServiceModel.ItemListResponseStatus.SUCCESS -> {
                // On SUCCESS, a missing session id is treated as Timeout, and an id that differs
                // from the pinned one is rejected, e.g. local 5 against remote 7 gives
                // UnexpectedSessionId(7, 5).
                if (remoteSessionId == null) {
                  ReceiveState.InvalidResponse(ResponseFailure.Timeout)
                } else if (localSessionId != null && localSessionId != remoteSessionId) {
                  ReceiveState.InvalidResponse(ResponseFailure.UnexpectedSessionId(remoteSessionId, localSessionId))
                } else {
                  try {
                    // A null result from the receiver becomes an empty request set, and empty
                    // groups are dropped, so the batch loop below skips lists that ask for
                    // nothing.
                    val requests = syncHandler.receiver.receiveItemReferences(message.items, message.dataTypeStatus)
                    ReceiveState.Normal(
                      (requests ?: GenericSyncSession.ItemRequests(emptyList())).withoutEmptyGroups(),
                      remoteSessionId,
                      message.nextListOffset,
                      message.maxRequestCount
                    )
                  } catch (exception: Throwable) {
                    // A throwable from the receiver becomes a state, so it ends the sync through
                    // the normal result mapping instead of escaping the block.
                    ReceiveState.ReceiverException(exception)
                  }
                }
              }
              else -> ReceiveState.InvalidResponse(ResponseFailure.BadItemListResponseStatus(status))
            }
          }
          is RequestResult.Failure -> ReceiveState.FailedToSend(ServiceResult.AppError(response.cause))
          is RequestResult.Loading -> ReceiveState.FailedToSend(ServiceResult.NotStarted)
          is RequestResult.Idle -> ReceiveState.FailedToSend(ServiceResult.Cancelled)
        }
        // Only Normal continues; every other state, including ReceiveEmpty, is mapped to the final
        // SendResult by the handler.
        if (receiveResult !is ReceiveState.Normal) {
          sendResult = with(syncHandler) { receiveResult.mapReceiverResult() }
          break
        }
        nextRequest = receiveResult.nextListOffset
        // The first list reply fixes the session id, registers it with the registry and marks it
        // for the end request.
        if (localSessionId == null) {
          val deviceSessionId = receiveResult.deviceSessionId
          localSessionId = deviceSessionId
          registry.registerSessionId(this, deviceSessionId)
          endSessionId = deviceSessionId
        }
        val itemRequests = receiveResult.itemRequests
        // Fetch the announced items batch by batch
        while (itemRequests.getGroups().isNotEmpty()) {
          // Each pass removes up to maxRequestCount references from itemRequests, and the while
          // condition relies on this removal to finish.
          val batch = with(syncHandler) { itemRequests.removeReferencesForNextRequest(receiveResult.maxReferencesPerRequest) }
          // localSessionId was set before this loop, so requestSessionId is non-null here and the
          // !! below cannot throw.
          val requestSessionId = localSessionId
          val itemResponse = syncHandler.remoteDeviceInterface.sendFirst(
            syncHandler.unitId,
            GixServiceModel.GixRequest(requestSessionId, batch)
          )
          val itemResult = when (itemResponse) {
            is RequestResult.Success -> {
              val message = itemResponse.message
              val itemSessionId = message.sessionId
              // Item replies get the same checks as list replies: a missing id means Timeout, a
              // mismatched id means UnexpectedSessionId, and a missing status means Disconnected.
              if (itemSessionId == null) {
                SyncResponse.InvalidResponse(ResponseFailure.Timeout)
              } else if (itemSessionId == requestSessionId) {
                when (val status = message.status) {
                  null -> SyncResponse.InvalidResponse(ResponseFailure.Disconnected)
                  GixServiceModel.ItemResponseStatus.SUCCESS -> {
                    try {
                      // Success maps to ResponseEmpty, which is the only result that lets the next
                      // batch run.
                      syncHandler.receiver.sendGroups(message.items, message.invalidItems, message.dataTypeStatus)
                      SyncResponse.ResponseEmpty
                    } catch (exception: Throwable) {
                      SyncResponse.ReceiverException(exception)
                    }
                  }
                  else -> SyncResponse.InvalidResponse(ResponseFailure.BadItemResponseStatus(status))
                }
              } else {
                SyncResponse.InvalidResponse(ResponseFailure.UnexpectedSessionId(itemSessionId, requestSessionId!!))
              }
            }
            is RequestResult.Failure -> SyncResponse.FailedToSend(ServiceResult.AppError(itemResponse.cause))
            is RequestResult.Loading -> SyncResponse.FailedToSend(ServiceResult.NotStarted)
            is RequestResult.Idle -> SyncResponse.FailedToSend(ServiceResult.Cancelled)
          }
          // Anything other than received items (ResponseEmpty) ends the outer loop too, skipping
          // any remaining batches and lists.
          if (itemResult != SyncResponse.ResponseEmpty) {
            sendResult = with(syncHandler) { itemResult.mapSendResult() }
            break@requestLists
          }
        }
        // Finishing the last list with all its batches fetched ends the loop with Aborted, which
        // is the path taken when no reply failed.
        if (nextRequest == null) {
          sendResult = SendResult.Aborted
          break
        }
      }
      // An end request goes out only if some list reply registered a session id; otherwise the
      // state is Sent and the device is not contacted.
      val sendState = endSessionId?.let {
        // The end reason follows the loop result: Aborted reports COMPLETE, Sent reports
        // USER_CANCEL, and anything else reports ERROR.
        val endSession = GixServiceModel.CancelSessionRequest(it, when (sendResult) {
          SendResult.Aborted -> GixServiceModel.SessionEndReason.COMPLETE
          SendResult.Sent -> GixServiceModel.SessionEndReason.USER_CANCEL
          else -> {
            GixServiceModel.SessionEndReason.ERROR
          }
        }, null)
        // Stop means Sending, while Start and Cancel become FailedToSend with Cancelled and
        // NotStarted respectively.
        when (syncHandler.remoteDeviceInterface.sendThird(syncHandler.unitId, endSession)) {
          ActionKind.Stop -> SendState.Sending
          ActionKind.Start -> SendState.FailedToSend(ServiceResult.Cancelled)
          ActionKind.Cancel -> SendState.FailedToSend(ServiceResult.NotStarted)
        }
      } ?: run { SendState.Sent }

      // The receiver sees the loop result before any override caused by the end request.
      syncHandler.receiver.handleSendResult(sendResult)
      // Only an Aborted run is overridden: if ending the session returned ActionKind.Start, the
      // caller gets FailedToSend(Cancelled), and every other result passes through unchanged.
      if (sendResult == SendResult.Aborted && sendState is SendState.FailedToSend) SendResult.FailedToSend(sendState.error) else sendResult
    }
  }

  override suspend fun closeSession(
    unitId: UnitId,
    incomingGenericSyncDataSource: ItemSyncChannel
  ): StartSyncResult = registry.runIncomingSession(unitId, incomingGenericSyncDataSource) {
    // The job runner receives the data source and this registry session, and its result becomes
    // the StartSyncResult.
    incomingSessionManager.requestSyncAndContinueUntilComplete(incomingGenericSyncDataSource, this, unitId)
  }

  override suspend fun resetSession(unitId: UnitId)
  {
    // Delegates entirely to the registry; no device request is sent here.
    registry.reset(unitId)
  }
}
