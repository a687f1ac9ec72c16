/*
 * Round-trips a device profile through the serializer the factory creates, field by field, and
 * checks that JSON with only a unit id deserializes to null instead of throwing or giving a
 * partial profile.
 */
package com.garmin.device.pairing.impl.gdi.reconnection

import com.garmin.device.datatypes.DeviceProfile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceProfileJsonMapperTest {
    private val serializer = DeviceProfileSerializerFactory().createSerializer()

    @Test
    fun aSerializedProfileReadsBackAndAMissingKeyGivesNull() {
        val profile = DeviceProfile(3_000_123L, 3968, "Handheld", 210, "AA:BB:CC:DD:EE:FF", 1, setOf(4, 9), null, true, 2)
        val back = serializer.deserialize(serializer.serialize(profile))!!
        assertEquals(3_000_123L, back.unitId)
        assertEquals("AA:BB:CC:DD:EE:FF", back.macAddress)
        assertEquals(setOf(4, 9), back.configurationFlags)
        // A null dual-pairing address survives the round trip as null, not as an empty string.
        assertNull(back.dualPairingMacAddress)
        assertEquals(true, back.isMultiLinkSupported)
        assertEquals(2, back.bluetoothLimitation)

        assertNull(serializer.deserialize("""{"unitId":1}"""))
    }
}
