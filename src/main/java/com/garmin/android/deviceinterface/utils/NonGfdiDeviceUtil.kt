/*
 * Builds a device profile for a device connected without the GFDI handshake and broadcasts it as a
 * completed handshake. It also separately registers a device manager for a BLE device's MAC
 * address. The two helpers share no state and can be called in either order.
 */
package com.garmin.android.deviceinterface.utils

import android.content.Context
import app.ble.BleDevice
import com.garmin.android.deviceinterface.HandshakeBroadcaster
import com.garmin.android.gfdi.framework.DeviceManager
import com.garmin.device.datatypes.DeviceProfile

object NonGfdiDeviceUtil {

    fun notifyHandshakeComplete(
        macAddress: String,
        deviceName: String,
        unitId: Long? = null,
        productNumber: Int? = null,
        softwareVersion: Int? = null,
        config: Collection<Int> = emptySet()
    ) {
        // Absent values get placeholders: unitId becomes -1, productNumber and softwareVersion
        // become 0. Config is copied into a set.
        val deviceProfile = DeviceProfile(
            unitId ?: -1L,
            productNumber ?: 0,
            deviceName,
            softwareVersion ?: 0,
            macAddress,
            1,
            config.toSet(),
            null,
            true,
            0
        )
        HandshakeBroadcaster.notifyHandshakeCompleted(deviceProfile)
    }

    fun setBleGattCapability(gatt: BleDevice, context: Context) {
        val myDeviceManager = DeviceManager.register(
            context,
            gatt.macAddress,
            1
        )
        // The BLE device is stored under its own class, so lookups by BleDevice::class.java on
        // this manager return it.
        myDeviceManager.setGenericCapability(BleDevice::class.java, gatt)
    }
}
