/*
 * Relays device connection changes from the shared Gdi connection manager to one listener as a
 * single boolean. onRegister adds the callback and stores the listener, and onUnRegister removes
 * the callback and clears the listener. Only connected and disconnected events reach the listener.
 */
package com.garmin.welnonix.app.events

import com.garmin.android.deviceinterface.Gdi
import com.garmin.android.deviceinterface.connection.ConnectionCallback
import com.garmin.android.deviceinterface.connection.ConnectionEvent
import com.garmin.android.deviceinterface.connection.ConnectionFailureEvent
import com.garmin.android.deviceinterface.connection.DisconnectionEvent

class DeviceConnectivityReceiver {

    var deviceConnectivityReceiverListener: DeviceConnectivityReceiverListener? = null

    /**
     * Held in a field so that the same instance is passed to addCallback and removeCallback.
     */
    private val connectionCallback = object : ConnectionCallback {
        override fun onDeviceConnected(details: ConnectionEvent) {
            deviceConnectivityReceiverListener?.onDeviceConnectionChanged(true)
        }

        override fun onDeviceDisconnected(details: DisconnectionEvent) {
            deviceConnectivityReceiverListener?.onDeviceConnectionChanged(false)
        }

        override fun onDeviceConnectingFailure(details: ConnectionFailureEvent) {

        }
    }

    /**
     * Each call replaces any earlier listener. An event that arrives between addCallback and the
     * assignment goes to the previous listener, or is dropped by the safe call if there is none.
     */
    fun onRegister(deviceConnectivityReceiverListener: DeviceConnectivityReceiverListener) {

        Gdi.getInstance().connectionManager.addCallback(connectionCallback)

        this.deviceConnectivityReceiverListener = deviceConnectivityReceiverListener
    }

    fun onUnRegister() {
        // After removal and clearing, a callback already in progress reaches no listener because
        // of the null-safe call.
        Gdi.getInstance().connectionManager.removeCallback(connectionCallback)
        this.deviceConnectivityReceiverListener = null
    }

    interface DeviceConnectivityReceiverListener {
        fun onDeviceConnectionChanged(isConnected: Boolean)
    }
}
