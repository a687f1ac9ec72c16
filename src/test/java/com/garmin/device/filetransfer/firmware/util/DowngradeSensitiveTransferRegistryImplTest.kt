/*
 * Checks that DowngradeSensitiveTransferRegistryImpl keeps a failed software-update transfer
 * counted as transferred while fetchInfo reports the same or a newer software version. The record
 * must be dropped once an older version is reported, and no other data type is recorded.
 */
package com.garmin.device.filetransfer.firmware.util

import com.garmin.device.filetransfer.core.data.FileMetadata
import com.garmin.explore.deviceinteraction.pairing.ExploreDeviceInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.UUID

class DowngradeSensitiveTransferRegistryImplTest {
    /**
     * Only softwareVersion varies, so each call describes the same device at a different version.
     */
    private fun device(softwareVersion: Int) = ExploreDeviceInfo(
        bleMacAddress = "AA:BB:CC:DD:EE:01", btcMacAddress = null, configurationFlags = emptySet(),
        connectionId = "AA:BB:CC:DD:EE:01", deviceName = "Handheld", isDualBluetoothConnection = false,
        productNumber = 4336, softwareVersion = softwareVersion, unitId = 3_000_123L,
    )

    private val update = FileMetadata.create(UUID(1, 2), "software-update", 100)

    @Test
    fun aFailedUpdateCountsAsTransferredUntilTheDeviceIsDowngraded() = runBlocking {
        val registry = DowngradeSensitiveTransferRegistryImpl()
        // Gives the registry version 300 before the failure is recorded.
        registry.fetchInfo(device(300))
        registry.onTransferFailed(device(300), update, null)
        assertTrue(registry.hasTransferred(device(300), update.id))

        // The same or a newer version keeps the record; an older one clears it.
        registry.fetchInfo(device(310))
        assertTrue(registry.hasTransferred(device(310), update.id))
        registry.fetchInfo(device(290))
        assertFalse(registry.hasTransferred(device(290), update.id))
    }

    @Test
    fun onlySoftwareUpdatesAreRecorded() = runBlocking {
        val registry = DowngradeSensitiveTransferRegistryImpl()
        // Any type other than software-update; its failure must leave no record.
        val other = FileMetadata.create(UUID(3, 4), "FIT", 100)
        registry.onTransferFailed(device(300), other, null)
        assertFalse(registry.hasTransferred(device(300), other.id))
    }
}
