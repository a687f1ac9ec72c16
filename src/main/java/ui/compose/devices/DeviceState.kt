/*
 * Holds a device's display name, image URL and pairing instructions.
 */
package ui.compose.devices

import com.garmin.explore.devicedefs.pairing.PairingInstructions

data class DeviceState(
    val productDisplayName: String,
    val imageUrl: String,
    val pairingInstructions: PairingInstructions
)
