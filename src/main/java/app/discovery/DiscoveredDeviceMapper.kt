package app.discovery

import app.devicehost.PairingInitializer
import com.garmin.device.discovery.DiscoveredDevice
import com.garmin.device.discovery.DiscoveredDeviceInfo
import com.garmin.device.discovery.probe.DeviceProber
import com.garmin.device.pairing.devices.BleScannedDevice
import com.garmin.device.pairing.impl.gdi.PairingGdiAdapter

/**
 * Mapper for converting between app and GDI layer models.
 */
object DiscoveredDeviceMapper {

    /**
     * Convert a discovered device to BleScannedDevice
     */
    fun toScannedDevice(device: DiscoveredDeviceInfo): BleScannedDevice {
        // Only a DiscoveredDevice carries the extra fields; any other DiscoveredDeviceInfo gets the defaults below.
        val discoveredDevice = device as? DiscoveredDevice

        // Missing values fall back to null, 0, an empty product number, or -1L for the last two
        // fields.
        return BleScannedDevice(
            device.macAddress,
            device.friendlyName,
            discoveredDevice?.passkey,
            discoveredDevice?.serviceDataOptions ?: 0,
            device.productNumber ?: "",
            discoveredDevice?.discoveryTime ?: -1L,
            discoveredDevice?.unitId ?: -1L
        )
    }

    /**
     * Resolve a product number through the pairing GDI adapter,
     * falling back to the product number itself
     */
    fun resolveProductName(productNumber: String): String {
        // Get PairingGdiAdapter from PairingInitializer
        val adapter = PairingInitializer.gdiAdapter as? PairingGdiAdapter

        // Without a PairingGdiAdapter the product number is returned unchanged as the display
        // name.
        return adapter?.getDeviceTypeName(productNumber) ?: productNumber
    }

    /**
     * Get probe device instance; null when pairing is not initialized or on failure
     */
    fun getProbe(): DeviceProber? {
        // Nothing is created before pairing is initialized, so callers get null.
        return if (PairingInitializer.initialized) {
            // An existing adapter that is itself a DeviceProber is reused; otherwise a fresh
            // prober is created.
            try {
                // Get the probe device from adapter
                PairingInitializer.gdiAdapter as? DeviceProber
                    ?: app.discovery.DeviceProber.create()
            } catch (e: Exception) {
                // Any failure getting or creating the prober is reported as null, not thrown.
                null
            }
        } else {
            null
        }
    }
}
