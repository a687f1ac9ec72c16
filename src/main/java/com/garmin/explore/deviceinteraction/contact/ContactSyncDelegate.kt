/*
 * Declares the contact sync hooks a feature adds to the GFDI connection lifecycle: one method
 * handles a device's decoded sync service model, and a nested callback receives per-unit events.
 */
package com.garmin.explore.deviceinteraction.contact

import app.device.UnitId
import com.garmin.explore.devicedefs.smart.ContactSyncServiceModel
import com.garmin.explore.deviceinteraction.features.GfdiConnectionLifecycleDelegate

/**
 * Lifecycle defaults come from GfdiConnectionLifecycleDelegate.
 */
interface ContactSyncDelegate : GfdiConnectionLifecycleDelegate {
    suspend fun handleSyncRequest(unitId: UnitId, contactSyncServiceModel: ContactSyncServiceModel)

    interface ContactSyncDelegateCallback {
        suspend fun handleEvent(unitId: UnitId)
    }
}
