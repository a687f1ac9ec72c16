/*
 * Checks which registered device DefaultDeviceSelector chooses as the default when several devices
 * are paired and one of them is delegated.
 */
package ui.messages

import app.device.UnitId
import com.garmin.account.AccessTokenUiModel
import com.garmin.account.ExploreAccountType
import com.garmin.account.TokenAndExpiration
import com.garmin.account.database.RegisteredDevice
import device.pairing.ActivitySummary
import device.pairing.IndividualDeviceRecord
import java.util.Optional
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test

class DefaultDeviceSelectorTest {
    private val customerId = UUID.randomUUID()
    /**
     * The signed-in user has the same customer ID as every registered device.
     */
    private val user = Optional.of(AccessTokenUiModel(customerId, TokenAndExpiration("t", null), null, ExploreAccountType.Prod))

    private fun registered(unit: UInt) =
        RegisteredDevice(customerId = customerId, unitId = UnitId(unit), isInReachCapable = true)

    /**
     * Each pairing is a separate ActivitySummary holding one record, with only the unit ID and the
     * last-connected time set.
     */
    private fun paired(unit: UInt, lastConnected: Long?) = ActivitySummary(listOf(
        IndividualDeviceRecord(
            unitId = UnitId(unit), applicationKey = null, productDisplayName = null, productNumber = null,
            softwareVersion = null, categories = null, vendorDeviceXml = null,
            lastConnectedTimestamp = lastConnected, displayName = null, connectionType = null,
            macAddress = null, gbleEdiv = null, gbleRand = null, gbleLongTermKey = null
        )
    ))

    @Test
    fun picksThePairedNotDelegatedDeviceConnectedLast() {
        val devices = listOf(registered(1u), registered(2u), registered(3u), registered(4u))
        val pairs = listOf(paired(1u, 100L), paired(2u, 300L), paired(3u, 500L))

        val chosen = DefaultDeviceSelector.selectDefaultDevice(devices, pairs, user, setOf(UnitId(3u)))

        // Unit 3 connected last (500) but is in the delegated set, and unit 4 has no pairing. That
        // leaves unit 2 (300), which beats unit 1 (100).
        assertEquals(UnitId(2u), (chosen.get() as RegisteredDevice).unitId)
    }
}
