package com.garmin.gfdi.core

import com.garmin.gfdi.DeviceInfo

/**
 * Container object for GFDI device related data
 * @param connectionId the connection identifier
 * @param unitId the device unit identifier
 * @param productNumber the device product number
 * @param deviceName the device name
 * @param softwareVersion the device software version
 * @param isDualBluetoothConnection whether the connection is a dual bluetooth connection
 * @param bluetoothLimitation the bluetooth connection limitation (if any)
 * @param configurationFlags the device configuration flags
 * @param bleMacAddress the Bluetooth LE MAC address
 * @param btcMacAddress the Bluetooth Classic MAC address
 */
internal class ConnectionDeviceInfo(
    override val connectionId: String,
    override val unitId: Long,
    override val productNumber: Int,
    override val deviceName: String,
    override val softwareVersion: Int,
    override val isDualBluetoothConnection: Boolean,
    override val bluetoothLimitation: Int,
    override val configurationFlags: Set<Int>,
    override val bleMacAddress: String?,
    override val btcMacAddress: String?,
    private val originalConfiguration: Set<Int>,
    private val originalDualBluetooth: Boolean,
    private val payload: ByteArray?,
    /**
     * The device flags for the device
     */
    val deviceFlags: Int
) : DeviceInfo
