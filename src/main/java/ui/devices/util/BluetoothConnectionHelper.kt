/*
 * Publishes a map from Bluetooth device address to connection status. Subscribing seeds a shared
 * BehaviorSubject with a snapshot of bonded and GATT-connected devices. When connect permission is
 * granted, it also opens a GATT server whose callback updates single entries in that map.
 * Disposing closes the server again.
 */
package ui.devices.util

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothGattServerCallback
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import com.garmin.explore.deviceinteraction.adapter.ConnectionStatus
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable
import app.kotlin.PairFactory
import util.LocationPermissions

class BluetoothConnectionHelper {
    /**
     * A BehaviorSubject replays the latest map to new subscribers, and hide() exposes it only as
     * an Observable.
     */
    private val stateSubject = BehaviorSubject.create<Map<String, ConnectionStatus>>()
    private val stateChanges = stateSubject.hide()
    private val gattCallback = GattServerCallback()

    fun getConnectionStateObservable(context: Context) : Observable<Map<String, ConnectionStatus>> {
        var gattServer: BluetoothGattServer? = null
        return stateChanges.doOnSubscribe {
            val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            // The map is seeded before the server opens because the callback drops updates until
            // the subject holds a value.
            stateSubject.onNext(collectDeviceStates(bluetoothManager, context))
            if (LocationPermissions.hasBluetoothConnectPermission(context)) {
                // The GATT server's callback reports connection state changes of devices.
                gattServer = bluetoothManager.openGattServer(context, gattCallback)
            }
        }
            .doOnDispose {
                if (LocationPermissions.hasBluetoothConnectPermission(context)) {
                    // gattServer stays null if permission was missing at subscribe time.
                    gattServer?.close()
                }
            }
    }

    private fun collectDeviceStates(bluetoothManager: BluetoothManager, context: Context) : Map<String, ConnectionStatus> {
        // Without connect permission the snapshot is an empty map.
        if (!LocationPermissions.hasBluetoothConnectPermission(context)) {
            return emptyMap()
        }
        val pairedDevices = bluetoothManager.adapter.bondedDevices
        val connectedDevices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT)
        // Bonded devices that are not GATT-connected are marked disconnected. Connected devices
        // that are not bonded still appear as connected.
        val disconnectedDevices = pairedDevices.minus(connectedDevices)
        return connectedDevices.mapTo(ArrayList(connectedDevices.size)) {
            PairFactory.pairOf(it.address, ConnectionStatus.CONNECTED)
        }.plus(disconnectedDevices.mapTo(ArrayList(disconnectedDevices.size)) {
            PairFactory.pairOf(it.address, ConnectionStatus.DISCONNECTED)
        })
            .toMap()
    }

    inner class GattServerCallback : BluetoothGattServerCallback() {
        override fun onConnectionStateChange(device: BluetoothDevice?, status: Int, newState: Int) {
            super.onConnectionStateChange(device, status, newState)
            if (device == null) return
            // The callback copies the map instead of changing the map already emitted, and it
            // returns early if nothing has been seeded yet.
            val newMap = stateSubject.value?.toMutableMap() ?: return
            newMap[device.address] = toConnectionStatus(newState)
            stateSubject.onNext(newMap)
        }
    }
    /**
     * Any state other than connected or disconnected, such as connecting, throws inside the GATT
     * callback.
     */
    private fun toConnectionStatus(state: Int) = when (state) {
        BluetoothProfile.STATE_CONNECTED -> ConnectionStatus.CONNECTED
        BluetoothProfile.STATE_DISCONNECTED -> ConnectionStatus.DISCONNECTED
        else -> throw IllegalStateException("Not a valid BluetoothProfile state: $state")
    }
}
