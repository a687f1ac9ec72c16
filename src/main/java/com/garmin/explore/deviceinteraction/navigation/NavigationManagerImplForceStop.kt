/*
 * Stops navigation on each listed unit in turn, emits a clear command for every unit even when its
 * stop steps throw, then requests one sync for the whole list.
 */
package com.garmin.explore.deviceinteraction.navigation

import app.device.UnitId
import logging.Logger
import app.model.NavigationMessage

internal suspend fun NavigationManagerImpl.forceStop(unitIds: List<UnitId>) {
    for (unitId in unitIds) {
        try {
            // The wait, stop request and second wait run in this order; a throw at any step skips
            // the remaining steps for this unit only.
            callWaitForStartNavigationMessageToBeProcessed(unitId)
            smartProtobufSender.handleStopNavigationRequest(unitId, NavigationMessage.StopNavigationRequest)
            callWaitForStopNavigationNotification(unitId)
        } catch (ce: Throwable) {
            // A failing unit is still cleared below
            Logger.d(ce)
        }
        eventFlow.emit(NavigationUpdate.UnitCommand.ClearUnit(unitId))
    }

    // Runs once after the loop and covers every listed unit, including those whose stop steps
    // failed.
    callRequestSyncForDevices(unitIds)
}
