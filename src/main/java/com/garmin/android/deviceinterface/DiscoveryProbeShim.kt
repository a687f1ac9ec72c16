/*
 * Adapts the connection manager's BLE probe to the discovery layer's DeviceProber interface. A
 * probe starts bleProbe for the device's address, and the anonymous callback maps its three
 * outcomes onto ProbeCallback calls: connection failure, recognised profile and unrecognised
 * device. Cancelling a probe simply disconnects that address.
 */
package com.garmin.android.deviceinterface

import android.bluetooth.BluetoothDevice
import com.garmin.android.deviceinterface.connection.FailureCode
import com.garmin.android.deviceinterface.connection.IConnectionManager
import com.garmin.android.deviceinterface.connection.ble.ProbeDeviceCallback
import com.garmin.device.datatypes.DeviceProfile
import com.garmin.device.discovery.DiscoveredDevice
import com.garmin.device.discovery.probe.DeviceProber
import com.garmin.device.discovery.probe.ProbeCallback

//a device probe implementation that forwards calls directly to the connectionManager and marshalls
//the result back through.
class DiscoveryProbeShim(private val connectionManager: IConnectionManager) : DeviceProber {

    override fun cancelProbe(macAddress: String) {
        connectionManager.disconnectDevice(macAddress)
    }

    override fun probeDevice(btDevice: BluetoothDevice, callback: ProbeCallback) {
        connectionManager.bleProbe(btDevice.address, object: ProbeDeviceCallback {
            override fun onDeviceConnectionFailed(code: FailureCode?) {
                // A null failure code is passed on as a null text instead of the string "null".
                callback.onProbeResult(btDevice.address, code?.toString())
            }

            override fun onGarminDevice(profile: DeviceProfile?) {
                // A null profile gives a null DiscoveredDevice. It is still reported through
                // onDeviceProbed rather than as a failure. The product number travels as text.
                val discoveredDevice = profile?.let {
                    DiscoveredDevice(
                            it.deviceFullName,
                            it.macAddress,
                            it.productNumber.toString(),
                            btDevice,
                            unitId = it.unitId,
                    )
                }
                callback.onDeviceProbed(discoveredDevice)
            }

            override fun onNonGarminDevice() {
                callback.onProbeFailed(btDevice.address)
            }
        })
    }

}
