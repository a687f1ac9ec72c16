/*
 * Picks a display name for a device being paired from its product number, falling back to its
 * device categories joined with commas.
 */
package pairing.ble

import app.devicehost.PairingInitializer
import com.garmin.device.pairing.PairingState
import com.garmin.device.pairing.devices.DeviceDTO

object DeviceNameResolver {

    @JvmStatic
    fun resolveDeviceName(pairingState: PairingState): String? {
        // Once a product number exists, its lookup result is returned as is, so categories are
        // used only without one.
        pairingState.deviceInfo?.productNumber?.toString()?.let { productNumber ->
            PairingInitializer.dataCallback.getDeviceTypeName(productNumber).let { displayName ->
                return displayName
            }
        }

        (pairingState.deviceRecord as? DeviceDTO)?.deviceCategories?.let { deviceCategories ->
            return deviceCategories.joinToString()
        }

        return null
    }

}
