/*
 * Chooses the PairingStrategy for a device. An explicit PairingFlow maps one-to-one onto a
 * strategy, and without one the strategy is derived from the pairing owners and from classic
 * Bluetooth support.
 */
package ui.devices.pairing

import com.garmin.account.database.PairingFlow
import com.garmin.account.database.PairingOwner
import com.garmin.explore.devicedefs.pairing.PairingStrategy

abstract class PairingStrategyResolver {

    companion object {

        /**
         * The when has no else branch, so adding a PairingFlow value stops compilation until that
         * value is mapped here.
         */
        fun fromFlow(flow: PairingFlow): PairingStrategy = when (flow) {
            PairingFlow.BluetoothLowEnergyAndClassicViaExplore -> PairingStrategy.PairBtcAndBleInExplore
            PairingFlow.BluetoothLowEnergyAndClassicViaConnect -> PairingStrategy.PairInGarminConnect
            PairingFlow.BluetoothLowEnergyViaExplore -> PairingStrategy.PairBleInExplore
        }

        fun resolve(
            flow: PairingFlow?,
            owners: List<PairingOwner>,
            supportsClassic: Boolean,
        ): PairingStrategy = if (flow != null) {
            fromFlow(flow)
        } else {
            resolveFromOwners(owners, supportsClassic)
        }

        fun resolveFromOwners(
            owners: List<PairingOwner>,
            supportsClassic: Boolean,
        ): PairingStrategy {
            // Both flags need exactly one entry. [Explore, Connect] and [Explore, Explore] both
            // have size 2 and fall to PairBleInExplore, as does an empty list or supportsClassic
            // false.
            val isOnlyExplore = PairingOwner.Explore in owners && owners.size == 1
            val isOnlyConnect = PairingOwner.Connect in owners && owners.size == 1

            return when {
                supportsClassic && isOnlyExplore -> PairingStrategy.PairBtcAndBleInExplore
                supportsClassic && isOnlyConnect -> PairingStrategy.PairInGarminConnect
                else -> PairingStrategy.PairBleInExplore
            }
        }
    }
}
