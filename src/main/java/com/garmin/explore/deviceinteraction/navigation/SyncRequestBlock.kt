/*
 * Schedules a device sync for each listed unit whose stored device record has a non-empty MAC
 * address, in list order.
 */
package com.garmin.explore.deviceinteraction.navigation

import app.device.UnitId

internal class SyncRequestBlock(
    private val unitIds: List<UnitId>,
    private val navigationManager: NavigationManagerImpl
) {

    suspend operator fun invoke() {
        // Erasure means the later type filter only checks for Pair, so the null filter before it
        // is what makes every address a String; an id listed twice is scheduled twice.
        unitIds
            .map { unitId ->
                val summary = navigationManager.devicesDao.deviceSuspend(unitId)
                // A missing device, null address or empty address skips that unit.
                val addressSummary = summary?.macAddress?.takeIf { it.isNotEmpty() }
                unitId to addressSummary
            }
            .filter {(_, address) -> address != null }
            .filterIsInstance<Pair<UnitId, String>>()
            .forEach { (unitId, address) ->
                navigationManager.exploreDeviceSyncScheduler.scheduleDeviceSync(unitId, address)
            }
    }
}
