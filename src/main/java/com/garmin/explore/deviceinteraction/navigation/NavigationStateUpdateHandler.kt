/*
 * Wraps the manager's applyOperationToStates as a suspending function that takes the current
 * per-unit states and one update and returns the resulting states.
 */
package com.garmin.explore.deviceinteraction.navigation

import app.device.UnitId

internal class NavigationStateUpdateHandler(
    private val navigationManager: NavigationManagerImpl
) {
    suspend operator fun invoke(currentStates: Map<UnitId, NavigationDeviceState>, update: NavigationUpdate): Map<UnitId, NavigationDeviceState> {
        return navigationManager.applyOperationToStates(
            currentStates,
            update
        )
    }
}
