/*
 * Capability byte arrays are stored per unit through the pairing database's capabilities DAO, and
 * the manager built over that DAO answers from them. bytesWith packs the flags, and the second
 * test checks isSupported directly on arrays.
 */
package com.garmin.explore.deviceinteraction

import app.device.UnitId
import com.garmin.device.pairing.database.PairingDatabaseProvider
import device.pairing.ConnectDeviceCapabilitiesEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A unit's stored capability bytes (entry n at byte n / 8, bit n % 8) answer the manager's checks.
 */
@RunWith(RobolectricTestRunner::class)
class GfdiSupportedCapabilityManagerTest {

    /**
     * For flags 3 and 10 the array is 10 / 8 + 1 = 2 bytes. Flag 3 sets bit 3 of byte 0, giving
     * 0x08, and flag 10 sets bit 2 of byte 1, giving 0x04.
     */
    private fun bytesWith(vararg capabilities: GfdiSupportedCapability): ByteArray {
        val bytes = ByteArray(capabilities.maxOf { it.flag } / 8 + 1)
        capabilities.forEach { bytes[it.flag / 8] = (bytes[it.flag / 8].toInt() or (1 shl it.flag % 8)).toByte() }
        return bytes
    }

    @Test
    fun storedBytesAnswerInReachAndWelnoNix() = runBlocking(Dispatchers.IO) {
        val dao = PairingDatabaseProvider(RuntimeEnvironment.getApplication())
            .createConnectCapabilitiesDaoProvider().createConnectCapabilitiesDao()
        val manager = GfdiSupportedCapabilityManagerFactory.createManager(dao)
        dao.insert(ConnectDeviceCapabilitiesEntity(UnitId(1u), "AA", bytesWith(GfdiSupportedCapability.INREACH, GfdiSupportedCapability.GNCS)))
        dao.insert(ConnectDeviceCapabilitiesEntity(UnitId(2u), "BB", byteArrayOf(0)))

        assertEquals(true, manager.supportsInReach(UnitId(1u)))
        assertEquals(false, manager.supportsWelnoNix(UnitId(1u)))
        assertEquals(false, manager.supportsInReach(UnitId(2u)))
        assertEquals(false, manager.hasReportedCapabilities(UnitId(2u)))
        // Unit 3 has no stored row, so the answer is null, distinct from false.
        assertEquals(null, manager.supportsInReach(UnitId(3u)))
        // True because unit 1's bytes include GNCS.
        assertEquals(true, manager.pairedDevicesHaveCapabilitySuspend(GfdiSupportedCapability.GNCS))
    }

    @Test
    fun anArrayTooShortForTheFlagAnswersFalse() {
        val inReach = GfdiSupportedCapability.INREACH
        // flag / 8 bytes stops one short of the byte holding the flag, and isSupported answers
        // false instead of throwing.
        assertFalse(inReach.isSupported(ByteArray(inReach.flag / 8)))
        // Bytes with only the INREACH bit match no other capability.
        assertEquals(listOf(inReach), GfdiSupportedCapability.values().filter { it.isSupported(bytesWith(inReach)) })
    }
}
