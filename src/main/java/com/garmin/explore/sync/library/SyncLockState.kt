/*
 * A lock kind, plus the unit holding it for DEVICE locks.
 */
package com.garmin.explore.sync.library

import app.device.UnitId

data class SyncLockState(
        val lockType: SyncLockType,
        val unitId: UnitId = UnitId(0u)
)
