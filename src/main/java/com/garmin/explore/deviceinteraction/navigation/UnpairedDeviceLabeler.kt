package com.garmin.explore.deviceinteraction.navigation

import app.device.UnitId

internal class UnpairedDeviceLabeler {
    // Pairs each unit of the second set with whether the first set contains it.
    suspend operator fun invoke(connectedDevices: Set<UnitId>, pairedDevices: Set<UnitId>): List<Pair<UnitId, Boolean>> {
        // Units present only in the first set never appear in the result.
        return pairedDevices.map { unitId -> unitId to (unitId in connectedDevices) }
    }
}
