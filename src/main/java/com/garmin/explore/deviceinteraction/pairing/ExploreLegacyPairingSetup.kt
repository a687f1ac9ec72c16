/*
 * Builds the ordered step list for the legacy BLE setup: primary registration, the device DTO
 * step, the inherited operations, then the final operation. It has no intermediate step operation
 * and no server registration.
 */
package com.garmin.explore.deviceinteraction.pairing

import com.garmin.device.pairing.setup.BleSetupStrategy
import com.garmin.device.pairing.setup.operations.DeviceDtoOperation
import com.garmin.device.pairing.setup.operations.PairingSetupOperation

class ExploreLegacyPairingSetup : BleSetupStrategy() {
    override fun getSetupSteps(): List<PairingSetupOperation> {
        // Pairing data is set to an empty array before the steps are built, so each call replaces
        // whatever an earlier run stored.
        pairingState.setPairingData(ByteArray(0))
        val primaryRegistration = createPrimaryOperation()
        val setDeviceDto = DeviceDtoOperation(
            context,
            pairingState,
            progressListener,
            pairingLogSink
        )
        val operations = getOperations()
        val waiting2Operation = createFinalOperation()

        return listOf(primaryRegistration, setDeviceDto) + operations + listOf(waiting2Operation)
    }
}
