/*
 * Calls the pairing mappers directly and checks what they carry on; each returns a single that
 * blockingGet reads. The second test reads ExploreDeviceData through the ServerDeviceData
 * interface, and checks that equality compares the byte arrays by content.
 */
package com.garmin.explore.deviceinteraction.pairing

import app.devicehost.ServerDelegate
import app.explore.ConnectionState
import com.garmin.device.pairing.devices.DeviceInfoDTO
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

/** The pairing steps carry the device that their event names on to the next step. */
class PairingEventMappersTest {

    /**
     * The unit id is above Int.MAX_VALUE, so reading it back intact shows that it is not cut down
     * to an Int.
     */
    private val device = DeviceInfoDTO(3_456_789_012L, 2_000, "AA:BB:CC:DD:EE:FF", "Unit", 100, 1, null)
    private val model = DeviceSetupModel()

    @Test
    fun namingAndSettingsCompleteWithTheEventsDevice() {
        assertEquals(
            DeviceSetupEvent.DeviceNamingComplete(device, model),
            DeviceNamingFlowMapper(PairingEvent.CompleteDeviceNaming(device, model)).blockingGet(),
        )
        assertEquals(
            DeviceSetupEvent.DeviceSpecificSettingsComplete(device, model),
            DeviceSettingsFlowMapper(PairingEvent.CheckForDeviceSpecificSettings(device, model)).blockingGet(),
        )
        // ExtractDeviceInfo takes the device out of a Connected state.
        assertEquals(device, ExtractDeviceInfo.extractDeviceInfo(ConnectionState.Connected(device)))
    }

    @Test
    fun registrationDataGivesTheDevicesIdAndKeyAndComparesArraysByContent() {
        val data: ServerDelegate.ServerDeviceData = ExploreDeviceData(device, byteArrayOf(1, 2), ltk = byteArrayOf(3))

        assertEquals(3_456_789_012L, data.unitId)
        assertArrayEquals(byteArrayOf(1, 2), data.secretKey)
        // Equal with new array instances of the same content; a change in ltk alone breaks
        // equality.
        assertEquals(data, ExploreDeviceData(device, byteArrayOf(1, 2), ltk = byteArrayOf(3)))
        assertNotEquals(data, ExploreDeviceData(device, byteArrayOf(1, 2), ltk = byteArrayOf(4)))
    }
}
