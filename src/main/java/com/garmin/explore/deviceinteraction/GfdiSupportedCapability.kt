package com.garmin.explore.deviceinteraction

import app.device.UnitId

/**
 * Null means no capabilities are known for this unit, which is different from false.
 */
suspend fun GfdiSupportedCapabilityManager.supportsInReach(unitId: UnitId): Boolean? =
    this.deviceCapabilities(unitId)?.contains(GfdiSupportedCapability.INREACH)
