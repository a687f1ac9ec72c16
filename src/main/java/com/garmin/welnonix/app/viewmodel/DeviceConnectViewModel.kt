package com.garmin.welnonix.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.b0_2

class DeviceConnectViewModel : ViewModel() {
    val deviceStatus = b0_2<Boolean>()

    /**
     * Forwards each reported connection state into deviceStatus unchanged.
     */
    fun onDeviceConnectionStatus(isConnected: Boolean) {
        deviceStatus.m(isConnected)
    }
}
