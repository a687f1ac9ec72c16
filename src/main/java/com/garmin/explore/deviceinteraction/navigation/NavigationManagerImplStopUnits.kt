/*
 * Stops navigation on each given unit in turn, then reports every unit's outcome on eventFlow and
 * requests a sync for the units that confirmed the stop. For each unit, the start-message wait
 * runs first, then the stop request is sent, and then the stop-notification wait runs before the
 * result is taken.
 */
package com.garmin.explore.deviceinteraction.navigation

import app.device.UnitId
import app.model.NavigationMessage
import com.garmin.explore.deviceinteraction.genericsync.extractError
import com.garmin.explore.deviceinteraction.navigation.NavigationUpdate.AddOrUpdate.AddOrUpdateDraft
import com.garmin.explore.deviceinteraction.navigation.NavigationUpdate.UnitCommand

internal suspend fun NavigationManagerImpl.stopUnits(unitIds: List<UnitId>) {
    // A unit whose stop request fails is recorded with a null result.
    val stopBehaviourPerUnit =
        unitIds.associateWith {
            // Any exception from the waits or the request becomes null, so one failing unit does
            // not stop the others from being handled.
            runCatching {
                callWaitForStartNavigationMessageToBeProcessed(it)
                val response =
                    smartProtobufSender
                        .handleStopNavigationRequest(
                            unitId = it,
                            stopNavigationRequest = NavigationMessage.StopNavigationRequest,
                        ).extractError<NavigationMessage.StopNavigationResponse>()

                callWaitForStopNavigationNotification(it)

                // A null response or a null navigationStopped also gives null.
                response?.navigationStopped
            }.getOrNull()
        }

    stopBehaviourPerUnit
        .map {
            // Only an explicit true clears the unit; false or null records a DeviceNotConnected
            // error draft.
            val updateValue =
                if (it.value == true) {
                    UnitCommand.ClearUnit(it.key)
                } else {
                    AddOrUpdateDraft(
                        unitId = it.key,
                        null,
                        sessionStatus =
                            NavigationSessionStatus.DeviceError(
                                type = ErrorType.DeviceNotConnected,
                            ),
                    )
                }

            updateValue
        }.forEach { eventFlow.emit(it) }

    // All confirmed units go into one sync call, which gets an empty list if none confirmed.
    stopBehaviourPerUnit.filterValues { it == true }.keys.toList().also { connectedUnitIds ->
        callRequestSyncForDevices(connectedUnitIds)
    }
}
