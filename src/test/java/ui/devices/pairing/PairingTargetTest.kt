/*
 * Checks how each PairingTarget variant becomes a DeviceSetupModel. A catalogue device carries
 * over its strategy and instructions, with both part-number lists merged into one set and no unit
 * id. A registered device gives its strategy, part number and unit id. An externally paired id
 * gets the BLE-in-app strategy and no part numbers.
 */
package ui.devices.pairing

import app.device.UnitId
import com.garmin.account.database.PairingOwner
import com.garmin.explore.devicedefs.pairing.PairingInstructions
import com.garmin.explore.devicedefs.pairing.PairingStrategy
import devices.ParcelableUnitId
import org.junit.Assert.assertEquals
import org.junit.Test
import ui.devices.DeviceListItemModel

class PairingTargetTest {

    @Test
    fun eachChosenDeviceGivesTheSetupModelItIsPairedWith() {
        val supported = SupportedDevice(
            "Alpha 300", "https://img/alpha.png", listOf("006-B1"), listOf("006-F1"),
            listOf(PairingOwner.Connect), bluetoothLowEnergyDevice = true, bluetoothClassicDevice = false,
            pairingStrategy = PairingStrategy.PairInGarminConnect, pairingInstructions = PairingInstructions.ALPHA_LTE
        )
        val fromCatalogue = PairingTarget.ExploreCompatible(supported).toDeviceSetupModel()
        assertEquals(PairingStrategy.PairInGarminConnect, fromCatalogue.pairingStrategy)
        assertEquals(PairingInstructions.ALPHA_LTE, fromCatalogue.pairingInstructions)
        // Set equality ignores order, so the merged lists match whichever of them is added first.
        assertEquals(setOf("006-F1", "006-B1"), fromCatalogue.softwarePartNumbers)
        // A catalogue entry has no unit, so the model gets UnitId(0u).
        assertEquals(UnitId(0u), fromCatalogue.deviceUnitId)

        val registered = DeviceListItemModel(
            unitId = ParcelableUnitId(3_000_000_001L), deviceName = "Rex", partNumber = "006-B2",
            pairingStrategy = PairingStrategy.PairBtcAndBleInExplore
        )
        val fromAccount = PairingTarget.ExploreRegistered(registered).toDeviceSetupModel()
        assertEquals(PairingStrategy.PairBtcAndBleInExplore, fromAccount.pairingStrategy)
        // The single part number becomes a one-element set.
        assertEquals(setOf("006-B2"), fromAccount.softwarePartNumbers)
        assertEquals(UnitId(3_000_000_001u), fromAccount.deviceUnitId)

        // Only a unit id is given: 42L becomes UnitId(42u), and the strategy is PairBleInExplore.
        val external = PairingTarget.PairedExternally(42L).toDeviceSetupModel()
        assertEquals(PairingStrategy.PairBleInExplore, external.pairingStrategy)
        assertEquals(emptySet<String>(), external.softwarePartNumbers)
        assertEquals(UnitId(42u), external.deviceUnitId)
    }
}
