package com.garmin.smart.gix

import app.device.UnitId
import com.garmin.explore.devicedefs.smart.GixServiceModel
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemListRequest
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemListResponse
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemListResponseStatus
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemPayload
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemReference
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemResponseStatus
import com.garmin.explore.devicedefs.smart.GixServiceModel.SessionEndReason
import com.garmin.explore.devicedefs.smart.GixServiceModel.SessionEndRequest

internal class GenericSyncIncomingRequestManagerImpl(
  private val errorLogger: GixErrorCallback,
  private val incomingGenericSyncRequestSuspendWhileWaitingImpl: GenericSyncIncomingRequestSuspendWhileWaitingImpl,
  private val registry: GenericSyncSessionRegistry
) : GixRequestHandler {

  /**
   * Ids count per unit, so the unit is part of the key.
   */
  private data class SessionKey(val unitId: UnitId, val sessionId: UInt)

  // To store the item list session for open flows
  private val sessions = mutableMapOf<SessionKey, ItemListSession>()
  private val sessionIds = mutableMapOf<UnitId, UInt>()

  override suspend fun onItemRequest(unitId: UnitId, first: GixServiceModel.GixRequest):
      GixServiceModel.GixResponse {
    var response = GixServiceModel.GixResponse(sessionId = first.sessionId)

    val sessionId = first.sessionId
        ?: return response.copy(status = ItemResponseStatus.INVALID_SESSION_ID)
    val session = sessions[SessionKey(unitId, sessionId)]
        ?: return response.copy(status = ItemResponseStatus.INVALID_SESSION_ID)

    /**
     * Entries without an item reference are dropped.
     */
    val itemRefs = first.items
        .mapNotNull { it.item }

    when (val result = session.uploadItems(itemRefs)) {
      ItemListSession.ItemListResult.Empty -> {
        response = response.copy(status = ItemResponseStatus.ERROR)
      }

      ItemListSession.ItemListResult.Unsent -> {
        response = response.copy(status = ItemResponseStatus.UNSUPPORTED_REQUEST_TYPE)
      }

      is ItemListSession.ItemListResult.Success -> {
        response = response.copy(
            status = ItemResponseStatus.SUCCESS,
            items = result.items.map { ItemPayload(payload = it) },
            invalidItems = result.invalidItems.map { ItemReference(item = it) }
        )
      }
    }

    return response
  }

  override suspend fun onItemListRequest(
      unitId: UnitId,
      second: ItemListRequest
  ): ItemListResponse {
    var response = ItemListResponse()
    // A new id is only issued when the request carries none.
    val sessionId = second.sessionId ?: getNextSessionId(unitId)

    // This runs before any validation, so a waiter is resumed even when this request is rejected.
    incomingGenericSyncRequestSuspendWhileWaitingImpl.resumeWaitingForSessionStart(
        unitId,
        second.itemType?.value,
        sessionId
    )
    response = response.copy(sessionId = sessionId)
    val sessionKey = SessionKey(unitId, sessionId)

    val restartIndex = second.restartIndex?.toInt() ?: 0
    // Without maxItems, one item is returned per request.
    val maxItems = second.maxItems?.toInt() ?: 1
    val itemType = second.itemType?.value

    // A request that starts a list has to name the data type
    if (second.restartIndex?.takeIf { it != 0u } == null && itemType == null) {
      return response.copy(status = ItemListResponseStatus.UNSUPPORTED_DATA_TYPE)
    }

    val results = if (itemType == null) {
      null
    } else {
      try {
        registry.getItemListProviders(unitId).map { it.openSession(unitId, itemType) }
      } catch (error: Throwable) {
        errorLogger.onError(error)
        return response.copy(status = ItemListResponseStatus.ERROR)
      }
    }
    // Prefer a provider that opened a session
    val result = results?.minByOrNull {
      // Picks the first Opened result, or else the first result. An empty provider list gives
      // null, which answers UNSUPPORTED_DATA_TYPE.
      if (it is GenericSyncItemListProvider.OpenResult.Opened) 0 else 1
    }

    // An existing session for this key is reused. The returns inside the lambda leave the function
    // without storing anything.
    val session = sessions.getOrPut(sessionKey) {
      when (result) {
        GenericSyncItemListProvider.OpenResult.UnsupportedRequestType ->
          return response.copy(status = ItemListResponseStatus.UNSUPPORTED_REQUEST_TYPE)

        GenericSyncItemListProvider.OpenResult.UnsupportedDataType, null ->
          return response.copy(status = ItemListResponseStatus.UNSUPPORTED_DATA_TYPE)

        is GenericSyncItemListProvider.OpenResult.Opened -> result.session
      }
    }

    response = response.copy(listStatus = session.status?.let { GixServiceModel.ListStatus(it) })

    val items = session.getItems()
    // Example: restartIndex 2, maxItems 3 and 4 items give 2..3. A restartIndex equal to the item
    // count gives an empty range; a larger one gives null.
    val range = (restartIndex.coerceAtLeast(0)..(maxItems + restartIndex - 1).coerceAtMost(items.size - 1))
        .takeUnless { restartIndex > items.size }

    // An offset past the end ends the waiting session with ERROR.
    if (range == null) {
      incomingGenericSyncRequestSuspendWhileWaitingImpl.resumeWaitingForSessionComplete(
          unitId,
          sessionId,
          SessionEndReason.ERROR
      )
      return response.copy(status = ItemListResponseStatus.INVALID_LIST_OFFSET)
    }

    // Starting exactly at the end means the list was fully read, so the session completes
    // normally.
    if (range.isEmpty()) {
      incomingGenericSyncRequestSuspendWhileWaitingImpl.resumeWaitingForSessionComplete(
          unitId,
          sessionId,
          SessionEndReason.COMPLETE
      )
      return response.copy(status = ItemListResponseStatus.NO_ITEMS)
    }
    // nextIndex is left out once the last item has been returned.
    val nextIndex = range.last.toUInt() + 1u
    return response.copy(
        status = ItemListResponseStatus.SUCCESS,
        items = items.slice(range).map { ItemReference(item = it) },
        nextIndex = nextIndex.takeIf { it.toInt() < items.size }
    )
  }

  override suspend fun submitThird(unitId: UnitId, third: SessionEndRequest) {
    // The session is removed before close(), so it is gone even if close() fails. The failure is
    // logged, not thrown, so the completion below always runs.
    sessions.remove(SessionKey(unitId, third.sessionId))?.run {
      runCatching {
        close()
      }.onFailure { error ->
        errorLogger.onError(error)
      }
    }
    incomingGenericSyncRequestSuspendWhileWaitingImpl.resumeWaitingForSessionComplete(
        unitId,
        third.sessionId,
        third.sessionEndReason
    )
  }

  // Session ids count up per unit, starting at 1
  fun getNextSessionId(unitId: UnitId): UInt {
    val current = sessionIds[unitId] ?: 0u
    // UInt addition wraps to 0 after UInt.MAX_VALUE.
    val next = current + 1u
    sessionIds[unitId] = next
    return next
  }
}
