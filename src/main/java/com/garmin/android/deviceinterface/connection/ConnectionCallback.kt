/*
 * Listener for connect, failed-connect and disconnect outcomes; implementers may skip failures,
 * which default to no-op.
 */
package com.garmin.android.deviceinterface.connection

interface ConnectionCallback {
    fun onDeviceConnected(details: ConnectionEvent)
    
    fun onDeviceConnectingFailure(details: ConnectionFailureEvent) { /* no-op default */ }
    
    fun onDeviceDisconnected(details: DisconnectionEvent)
}
