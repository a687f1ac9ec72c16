/*
 * Serves three kinds of device requests against per-unit list sessions held in memory.
 * submitSecond opens a session by asking the registry's item list providers for a cursor under a
 * given or newly issued session id, stores it, and pages out item references by offset.
 * submitFirst uploads requested items through that stored session. submitThird cancels the
 * registry's sessions, then closes and drops the stored one. The waiting helper is told when a
 * session starts and when it ends, so submitSecond must open a session before submitFirst can find
 * it.
 */
package com.garmin.smart.gix

import app.device.UnitId
import com.garmin.explore.devicedefs.smart.GixServiceModel
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemListRequest
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemListResponse
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemListResponseStatus
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemResponseStatus
import com.garmin.explore.devicedefs.smart.GixServiceModel.SessionEndReason
import com.garmin.explore.devicedefs.smart.GixServiceModel.CancelSessionRequest

internal class GenericSyncIncomingRequestManagerImpl(
  private val errorLogger: GixErrorCallback,
  private val incomingGenericSyncRequestSuspendWhileWaitingImpl: GenericSyncIncomingRequestSuspendWhileWaitingImpl,
  private val registry: GenericSyncSessionRegistry
) : GixRequestHandler {

  /**
   * Data class equality covers both fields, so the same session id under two units names two
   * separate sessions.
   */
  private data class SessionKey(val unitId: UnitId, val sessionId: UInt)

  // To store the item list session for open flows
  private val sessions = mutableMapOf<SessionKey, ItemListSession>()
  /**
   * Holds the last id issued per unit; nothing here resets it, so ids are not reused within one
   * instance.
   */
  private val sessionIds = mutableMapOf<UnitId, UInt>()

  override suspend fun submitFirst(unitId: UnitId, first: GixServiceModel.GixRequest):
      GixServiceModel.GixResponse {
    var response = GixServiceModel.GixResponse(sessionId = first.sessionId)

    /**
     * A missing id and an unknown session both answer INVALID_SESSION_ID, echoing the request's
     * id.
     */
    val sessionId = first.sessionId
        ?: return response.copy(status = ItemResponseStatus.INVALID_SESSION_ID)
    val session = sessions[SessionKey(unitId, sessionId)]
        ?: return response.copy(status = ItemResponseStatus.INVALID_SESSION_ID)

    val itemRefs = first.items
        .map { GixRequestedItem(it) }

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
            // Items the session loaded no payload for are left out.
            items = result.items.mapNotNull { it.payload },
            invalidItems = result.invalidItems.map { it.reference }
        )
      }
    }

    return response
  }

  override suspend fun submitSecond(
      unitId: UnitId,
      second: ItemListRequest
  ): ItemListResponse {
    var response = ItemListResponse(
        status = null,
        dataTypeStatus = null,
        sessionId = null,
        items = emptyList(),
        maxRequestCount = null,
        nextListOffset = null
    )
    // A request without a session id gets a fresh one from getNextSessionId.
    val sessionId = second.sessionId ?: getNextSessionId(unitId)

    // Session start is signalled before any check below, so rejected requests signal it too.
    incomingGenericSyncRequestSuspendWhileWaitingImpl.resumeWaitingForSessionStart(
        unitId,
        second.config?.extension,
        sessionId
    )
    response = response.copy(sessionId = sessionId)
    val sessionKey = SessionKey(unitId, sessionId)

    val restartIndex = second.listOffset?.toInt() ?: 0
    // Without maxItemRefCount, one item is returned per request.
    val maxItems = second.maxItemRefCount?.toInt() ?: 1
    val itemType = second.config?.extension

    // A request that starts a list has to name the data type
    if (second.listOffset?.takeIf { it != 0u } == null && itemType == null) {
      return response.copy(status = ItemListResponseStatus.UNSUPPORTED_DATA_TYPE)
    }

    val results = if (itemType == null) {
      null
    } else {
      try {
        // Every provider is asked whenever a type is named, even if a session is already stored;
        // any thrown error ends the request with ERROR.
        registry.getItemListProviders(unitId).map { it.sendItemRequest(unitId, itemType) }
      } catch (error: Throwable) {
        errorLogger.onError(error)
        return response.copy(status = ItemListResponseStatus.ERROR)
      }
    }
    // Prefer a provider that opened a session
    val result = results?.minByOrNull {
      // Picks the first opened cursor, or else the first result. An empty provider list gives
      // null, which answers UNSUPPORTED_DATA_TYPE.
      if (it is ItemSyncChannel.CursorResult.CursorSuccess) 0 else 1
    }

    // The returns inside this lambda leave submitSecond before anything is stored, so a failed
    // open leaves no session; an already stored session is reused without looking at result.
    val session = sessions.getOrPut(sessionKey) {
      when (result) {
        ItemSyncChannel.CursorResult.Unsupported ->
          return response.copy(status = ItemListResponseStatus.UNSUPPORTED_REQUEST_TYPE)

        ItemSyncChannel.CursorResult.CursorClosed, ItemSyncChannel.CursorResult.CursorPending, null ->
          return response.copy(status = ItemListResponseStatus.UNSUPPORTED_DATA_TYPE)

        is ItemSyncChannel.CursorResult.CursorSuccess -> result.cursor
      }
    }

    response = response.copy(dataTypeStatus = session.status)

    val items = session.items
    // Example: offset 2, max 3 and 4 items give 2..3 and no next offset; offset 4 gives the empty
    // 4..3 and NO_ITEMS; offset 5 gives null and INVALID_LIST_OFFSET.
    val range = (restartIndex.coerceAtLeast(0)..(maxItems + restartIndex - 1).coerceAtMost(items.size - 1))
        .takeUnless { restartIndex > items.size }

    if (range == null) {
      incomingGenericSyncRequestSuspendWhileWaitingImpl.resumeWaitingForSessionComplete(
          unitId,
          sessionId,
          SessionEndReason.ERROR
      )
      return response.copy(status = ItemListResponseStatus.INVALID_LIST_OFFSET)
    }

    if (range.isEmpty()) {
      incomingGenericSyncRequestSuspendWhileWaitingImpl.resumeWaitingForSessionComplete(
          unitId,
          sessionId,
          SessionEndReason.COMPLETE
      )
      return response.copy(status = ItemListResponseStatus.NO_ITEMS)
    }
    // nextListOffset is left out once the last item has been returned.
    val nextIndex = range.last.toUInt() + 1u
    return response.copy(
        status = ItemListResponseStatus.SUCCESS,
        items = items.slice(range).map { it.reference },
        nextListOffset = nextIndex.takeIf { it.toInt() < items.size }
    )
  }

  override suspend fun submitThird(unitId: UnitId, third: CancelSessionRequest) {
    // The device cancels an outgoing session by its session id.
    registry.cancelAppSessions(unitId, third.sessionId)
    // Close failures are only logged, so the waiter is still resumed below.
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
        third.reason
    )
  }

  // Session ids count up per unit, starting at 1
  fun getNextSessionId(unitId: UnitId): UInt {
    // The first call for a unit returns 1.
    val current = sessionIds[unitId] ?: 0u
    val next = current + 1u
    sessionIds[unitId] = next
    return next
  }
}
