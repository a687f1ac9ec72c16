/*
 * Fills an in-memory asset-tracking database with two tracked devices, then asks the manager to
 * delete the assets of one registered device. The deletion is asynchronous, so the test polls the
 * DAO until one row remains. It then checks that the row left is the device that was not passed
 * in.
 */
package com.garmin.account

import androidx.room.Room
import app.device.UnitId
import app.tracking.TrackedDevice
import com.garmin.account.database.RegisteredDevice
import com.garmin.assettracking.database.RoomAssetTrackingDatabase
import com.garmin.assettracking.database.RoomDaos
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Devices that leave the account lose their tracking assets; the others keep theirs. */
@RunWith(RobolectricTestRunner::class)
class DeviceAssetTrackingManagerTest {

    @Test
    fun deletesTheTrackedDevicesOfRemovedDevicesOnly() = runBlocking {
        val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), RoomAssetTrackingDatabase::class.java).build()
        val trackedDevices = RoomDaos(database).trackedDeviceDao()
        trackedDevices.upsertAll(listOf(
            TrackedDevice(unitId = UnitId(1u), name = "Removed", lineColorId = 1),
            TrackedDevice(unitId = UnitId(2u), name = "Kept", lineColorId = 2),
        ))

        // Only unit 1 is passed, so only that unit's tracked device should go.
        DeviceAssetTrackingManagerProvider.newInstance(trackedDevices)
            .deleteTrackingAssetsForDevices(listOf(RegisteredDevice(unitId = UnitId(1u))))

        // Polls every 20 ms; withTimeout throws TimeoutCancellationException after 20 s if the row
        // count never reaches one.
        withTimeout(20_000) { while (trackedDevices.findAll().size != 1) delay(20) }
        assertEquals(listOf("Kept"), trackedDevices.findAll().map { it.name })
    }
}
