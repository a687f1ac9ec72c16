/*
 * Checks that PairingState gets its handshake options from PairingInitializer.dataCallback using
 * the scanned part number and takes its unit id from the scan. Once setDeviceInfo is called, it
 * must switch to the device's own unit id while keeping the part number.
 */
package com.garmin.device.pairing

import app.devicehost.PairingInitializer
import app.devicehost.SetupEnvironment
import com.garmin.device.pairing.devices.BleScannedDevice
import com.garmin.device.pairing.devices.DeviceInfoDTO
import com.garmin.device.pairing.setup.HandshakeOptions
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PairingStateTest {

    @Test
    fun aScannedDeviceTakesItsProductsHandshakeOptionsAndLaterTheDevicesUnitId() {
        val asked = mutableListOf<Any?>()
        // A proxy callback that answers only getHandshakeOptions and records its arguments; any
        // other call throws, so the state may use nothing else.
        PairingInitializer.dataCallback = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SetupEnvironment::class.java)) { _, method, args ->
            if (method.name != "getHandshakeOptions") throw UnsupportedOperationException(method.name)
            asked.addAll(args)
            HandshakeOptions.SECURE_ONLY
        } as SetupEnvironment

        val state = PairingState(BleScannedDevice("AA:BB", "watch", null, 0, "3291", 0L, 7L))
        assertSame(HandshakeOptions.SECURE_ONLY, state.handshakeOptions)
        // By this point the callback has been asked once, with the part number and true.
        assertEquals(listOf("3291", true), asked)
        assertEquals(7L, state.unitId)

        state.setDeviceInfo(DeviceInfoDTO(9L, 3291, "AA:BB", "watch", 1, 1, null))
        assertEquals(9L, state.unitId)
        assertEquals("3291", state.partNumber)
    }
}
