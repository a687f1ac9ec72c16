package com.garmin.explore.deviceinteraction

import com.garmin.android.deviceinterface.connection.ConnectionEvent

class OnDeviceConnectedHandler(private val details: ConnectionEvent, private val manager: RemoteDeviceManager) {
    fun run() {
        // Dispatch on the raw connection type of the connected profile
        when (details.profile.connectionType) {
            1 -> manager.callPostHandshakeComplete(details.profile)
            2 -> manager.runHandleDualDeviceDisconnected(details.profile)
        }
    }

}
