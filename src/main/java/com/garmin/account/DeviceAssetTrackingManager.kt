/*
 * Removes tracked-device rows for a list of registered devices by unit ID, on a background
 * coroutine.
 */
package com.garmin.account

import app.tracking.TrackedDeviceDao
import com.garmin.account.database.RegisteredDevice
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeviceAssetTrackingManager(private val trackedDeviceDao: TrackedDeviceDao) {

    fun deleteTrackingAssetsForDevices(devices: List<RegisteredDevice>) {
        // IDs are gathered before launching, so the coroutine uses its own list; the caller
        // returns without waiting for the deletion.
        val deviceUnitIdsToDelete = devices.map { it.unitId }
        scope.launch(Dispatchers.Default) {
            trackedDeviceDao.deleteByUnitIds(deviceUnitIdsToDelete)
        }
    }

    companion object {
        /**
         * One scope shared by all instances, named after the companion object's class.
         */
        private val scope = CoroutineScope(CoroutineName(this::class.java.simpleName) + Dispatchers.Default)
    }
}
