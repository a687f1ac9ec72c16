package app.discovery

import android.bluetooth.BluetoothDevice
import android.text.TextUtils
import com.garmin.android.deviceinterface.connection.FailureCode
import com.garmin.android.deviceinterface.connection.ble.ProbeDeviceCallback
import com.garmin.device.datatypes.DeviceProfile
import com.garmin.device.discovery.DiscoveredDevice
import com.garmin.device.discovery.probe.ProbeCallback
import app.devicehost.PairingInitializer

/**
 * Interface for probing BLE devices to get detailed device profiles
 * This extends the probe interface from the GDI library
 */
interface DeviceProber : com.garmin.device.discovery.probe.DeviceProber {

    /**
     * Convert device profile to discovered device
     *
     * @param profile The device profile from the probe
     * @param device The Bluetooth device
     */
    fun toDiscoveredDevice(profile: DeviceProfile?, device: BluetoothDevice): DiscoveredDevice?

    companion object {
        /**
         * Creates a new DeviceProber instance.
         */
        fun create(): DeviceProber {
            // Each call returns a new instance.
            return DefaultDeviceProber()
        }

        // Delegates everything to DeviceProberHelpers so other implementations can share the same
        // default behavior.
        private class DefaultDeviceProber : DeviceProber {

            override fun probeDevice(device: BluetoothDevice, callback: ProbeCallback) {
                DeviceProberHelpers.startProbe(this, device, callback)
            }

            override fun toDiscoveredDevice(profile: DeviceProfile?, device: BluetoothDevice): DiscoveredDevice? {
                return DeviceProberHelpers.toDiscoveredDevice(this, profile, device)
            }

            override fun cancelProbe(macAddress: String) {
                DeviceProberHelpers.cancelProbe(this, macAddress)
            }
        }

        /**
         * Default implementations shared by DeviceProber instances
         */
        object DeviceProberHelpers {
            /**
             * Failures to start the probe, including getGdiAdapter throwing, reach the caller
             * through onProbeResult instead of propagating.
             */
            fun startProbe(self: DeviceProber, btDevice: BluetoothDevice, callback: ProbeCallback) {
                try {
                    val adapter = PairingInitializer.gdiAdapter
                    adapter.bleProbe(btDevice.address, object : ProbeDeviceCallback {
                        // The result may still be null here, because the profile is null, belongs
                        // to another device or cannot be converted. onDeviceProbed receives that null.
                        override fun onGarminDevice(profile: DeviceProfile?) {
                            // Convert the DeviceProfile to DiscoveredDevice using the helper function
                            val discoveredDevice = self.toDiscoveredDevice(profile, btDevice)
                            callback.onDeviceProbed(discoveredDevice)
                        }

                        override fun onDeviceConnectionFailed(failureCode: FailureCode?) {
                            // When failureCode is null, the reason passed on is null as well.
                            callback.onProbeResult(btDevice.address, failureCode?.name)
                        }

                        override fun onNonGarminDevice() {
                            callback.onProbeFailed(btDevice.address)
                        }
                    })
                } catch (e: Exception) {
                    // Failed to start probe
                    callback.onProbeResult(btDevice.address, "Failed to start probe: ${e.message}")
                }
            }

            fun cancelProbe(self: DeviceProber, macAddress: String) {
                PairingInitializer.gdiAdapter.updateDeviceState(-1L, macAddress, true)
            }

            /**
             * Returns null instead of throwing, so a failed conversion never breaks the probe
             * callback.
             */
            fun toDiscoveredDevice(self: DeviceProber, profile: DeviceProfile?, device: BluetoothDevice): DiscoveredDevice? {
                if (profile == null) return null

                return try {
                    // A profile reporting a different MAC address is rejected, so it cannot be
                    // attached to the wrong Bluetooth device.
                    if (profile.macAddress != device.address) {
                        return null
                    }

                    // TextUtils.isEmpty treats null like an empty string, so both fall back to the
                    // Bluetooth name. That name may itself be null.
                    val deviceName = if (TextUtils.isEmpty(profile.deviceFullName)) {
                        device.name
                    } else {
                        profile.deviceFullName
                    }

                    // A failed name lookup only leaves the display name null; the device is still
                    // returned.
                    val productDisplayName = try {
                        DiscoveredDeviceMapper.resolveProductName("${profile.productNumber}")
                    } catch (e: Exception) {
                        null
                    }

                    DiscoveredDevice(
                        macAddress = device.address,
                        friendlyName = deviceName,
                        productNumber = "${profile.productNumber}",
                        device = device,
                        modelType = productDisplayName,
                        unitId = profile.unitId,
                        btcMacAddress = profile.btcMacAddress
                    )
                } catch (e: Exception) {
                    // Any other exception while building the device also yields null.
                    null
                }
            }
        }
    }
}
