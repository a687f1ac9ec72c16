package com.garmin.explore.deviceinteraction.navigation

import app.device.UnitId

internal class SyncRequestBlock(
    private val unitIds: List<UnitId>,
    private val navigationManager: NavigationManagerImpl
) {

    suspend operator fun invoke() {
        // All device lookups finish, in order, before any unit is scheduled.
        unitIds
            .map { unitId ->
                val summary = navigationManager.devicesDao.getDeviceSuspend(unitId)
                // A missing device, null name or empty name skips that unit.
                val nameSummary = summary?.displayName?.takeIf { it.isNotEmpty() }
                unitId to nameSummary
            }
            .filter {(_, name) -> name != null }
            .filterIsInstance<Pair<UnitId, String>>()
            .forEach { (unitId, name) ->
                navigationManager.exploreDeviceSyncScheduler.scheduleDeviceSync(unitId, name)
            }
    }
}
