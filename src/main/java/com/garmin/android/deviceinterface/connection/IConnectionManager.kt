package com.garmin.android.deviceinterface.connection

import com.garmin.android.deviceinterface.BluetoothDeviceCandidate
import com.garmin.android.deviceinterface.connection.ble.ProbeDeviceCallback

/**
 * The interface for ConnectionManager.
 */
interface IConnectionManager {
    /**
     * Establishes a Bluetooth Low Energy (BLE) connection to a device.
     *
     * @param pairingCandidate The candidate to be paired to
     * @param isPersistentBleSecondPairingStage True when Active state is initiated after passive state
     * @param connectionCallback an optional provided callback
     */
    fun blePair(
        pairingCandidate: BluetoothDeviceCandidate,
        isPersistentBleSecondPairingStage: Boolean,
        connectionCallback: ConnectionCallback? = null
    )

    /**
     * Establishes a Bluetooth Classic (BTC) connection to a device.
     *
     * @param pairingCandidate The candidate to be paired to
     * @param connectionCallback an optional provided callback
     */
    fun btcPair(
        pairingCandidate: BluetoothDeviceCandidate,
        connectionCallback: ConnectionCallback? = null
    )

    /**
     * Probes whether a device is present at the given MAC address.
     */
    fun bleProbe(
        macAddress: String,
        probeCallback: ProbeDeviceCallback
    )

    /**
     * Adds a connection callback that will be informed about connection manager events.
     */
    fun addCallback(connectionCallback: ConnectionCallback)

    /**
     * Initiates a BLE connection (ACTIVE) for a given pairing candidate.
     *
     * @param pairingCandidate The pairing candidate to connect to via Bluetooth Low Energy (BLE)
     */
    fun startPersistentBleConnection(pairingCandidate: BluetoothDeviceCandidate)

    /**
     * Initiates a BTCLASSIC connection (ACTIVE) for a given pairing candidate.
     *
     * @param pairingCandidate The pairing candidate to connect to via Bluetooth Classic (BTC)
     */
    fun startPersistentBtcConnection(pairingCandidate: BluetoothDeviceCandidate)

    /**
     * Removes a previously registered connection callback.
     */
    fun removeCallback(connectionCallback: ConnectionCallback)

    /**
     * Keyed by a connection id, while disconnectDevice, restartConnection and
     * refreshDeviceServiceCache take a MAC address. Keep the two kinds of key apart when calling.
     */
    fun hasRequestedPersistentConnection(connectionId: String): Boolean

    /**
     * Disconnects from a specific device based upon its MAC address.
     *
     * @param macAddress The MAC address of the device to be disconnected
     */
    fun disconnectDevice(macAddress: String)

    /**
     * Triggers disconnect from all connected devices.
     */
    fun disconnectAllDevices()

    /**
     * Connects or reconnects to device.
     */
    fun restartConnection(macAddress: String)

    /**
     * Refreshes the local service cache for the bluetooth GATT object associated with [macAddress].
     *
     * @return True if the refresh was initiated, false otherwise.
     */
    fun refreshDeviceServiceCache(macAddress: String): Boolean
}
