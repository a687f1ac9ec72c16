/*
 * Starts navigation on one unit and reports the outcome on the event flow. It builds a start
 * request from the destination type, point and UUID. If the unit already appears in
 * navigationStateFlow, it first sends a stop request and waits for the stop notification, then
 * sends the start request. A thrown exception in these steps gives a null response, which is
 * emitted as a Failed session status. A Calculating status also triggers a sync request for that
 * unit.
 */
package com.garmin.explore.deviceinteraction.navigation

import app.device.UnitId
import app.model.LatLng
import app.model.NavigationItemRef
import app.model.NavigationMessage
import com.garmin.explore.deviceinteraction.genericsync.extractError
import com.garmin.explore.devicedefs.smart.NavigationResponseStatus
import com.garmin.explore.devicedefs.smart.NavigationType
import java.util.UUID

/**
 * @see NavigationManagerImpl.start
 */
internal suspend fun NavigationManagerImpl.startNavigationOnSingleDevice(
    unitId: UnitId,
    destinationType: NavigationType,
    destinationUUID: UUID?,
    navigationPoint: LatLng?,
    destinationName: String?
): NavigationMessage.StartNavigationResponse? {
    val navRequest = NavigationMessage.StartNavigationRequest(
        navigationItem = NavigationItemRef(
            navigationType = destinationType,
            position = navigationPoint,
            navigationUuid = destinationUUID
        )
    )

    // Both requests share one runCatching, so a failure in the stop step also skips the start
    // request and gives null.
    val response: NavigationMessage.StartNavigationResponse? = runCatching {
        // If the device is navigating, first stop the current navigation before initiating new navigation
        if (navigationStateFlow.value.containsKey(unitId)) {
            smartProtobufSender.handleStopNavigationRequest(
                unitId = unitId
                , stopNavigationRequest = NavigationMessage.StopNavigationRequest
            )
            // Waiting here keeps the start request from reaching the unit before its previous
            // session has ended.
            callWaitForStopNavigationNotification(unitId)
        }

        smartProtobufSender.handleStartNavigationRequest(
            unitId = unitId,
            startNavigationRequest = navRequest
        ).extractError<NavigationMessage.StartNavigationResponse>()
    }.getOrNull()

    // Emit an update for the unit with the resulting status; a missing response counts as failed.
    eventFlow.emit(
        NavigationUpdate.AddOrUpdate.AddOrUpdateNew(
            unitId = unitId,
            type = destinationType,
            sessionStatus = (response
                ?: NavigationMessage.StartNavigationResponse(NavigationResponseStatus.Failed)
                    ).navigationStatus.toSessionStatusFromResponse(),
            itemUuid = destinationUUID,
            navigationPoint = navigationPoint,
            destinationName = destinationName
        )
    )

    // If the device is still calculating, request a sync of its state.
    if (response?.navigationStatus == NavigationResponseStatus.Calculating) {
        callRequestSyncForDevices(unitIds = listOf(unitId))
    }
    // Null means the attempt threw or gave no response; the update above has already reported it
    // as failed.
    return response
}
