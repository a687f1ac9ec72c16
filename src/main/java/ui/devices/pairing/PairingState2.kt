/*
 * Models the pairing flow's states as a closed set: five payload-free singletons plus two states
 * that carry device info or a profile id.
 */
package ui.devices.pairing

import com.garmin.device.pairing.devices.DeviceInfoDTO

sealed class PairingState2 {

    object Idle: PairingState2()

    object Failed: PairingState2()

    object Cancelled: PairingState2()

    object Complete: PairingState2()

    object Pending: PairingState2()

    data class LteActivationPage(val deviceInfo: DeviceInfoDTO): PairingState2()

    data class GarminConnect(val profileId: Long): PairingState2()

}
