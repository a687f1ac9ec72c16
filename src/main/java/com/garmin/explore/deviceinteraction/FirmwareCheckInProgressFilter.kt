/*
 * Function object that tests whether its fixed unit ID is in a given set.
 */
package com.garmin.explore.deviceinteraction

import app.device.UnitId

class FirmwareCheckInProgressFilter(private val unitId: UnitId) : (Set<UnitId>) -> Boolean {
    override fun invoke(unitIds: Set<UnitId>): Boolean {
        return unitIds.contains(unitId)
    }
}
