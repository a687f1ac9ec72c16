package com.garmin.explore.deviceinteraction.navigation

import app.device.UnitId

internal class NavigationStateUpdateHandler(
    private val navigationManager: NavigationManagerImpl
) {
    /**
     * Applies one update to the current per-unit states by delegating to the manager.
     */
    suspend operator fun invoke(currentStates: Map<UnitId, UnitState>, update: NavigationUpdate): Map<UnitId, UnitState> {
        return navigationManager.applyOperationToStates(
            currentStates,
            update
        )
    }
}
