/*
 * Immutable per-device pairing configuration in which every field has a default, so
 * DeviceSetupModel() means PairBleInExplore, DEFAULT instructions, no part numbers and no unit id,
 * and variants come from copy().
 */
package com.garmin.explore.deviceinteraction.pairing

import com.garmin.explore.devicedefs.pairing.PairingInstructions
import com.garmin.explore.devicedefs.pairing.PairingStrategy
import app.device.UnitId

data class DeviceSetupModel(
    val pairingStrategy: PairingStrategy = PairingStrategy.PairBleInExplore,
    val pairingInstructions: PairingInstructions = PairingInstructions.DEFAULT,
    val softwarePartNumbers: Set<String> = emptySet(),
    val deviceUnitId: UnitId? = null,
)
