/*
 * Exposes the device connection state to observers.
 */
package com.garmin.welnonix.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

class DeviceConnectViewModel : ViewModel() {
    val deviceStatus = MutableLiveData<Boolean>()

    fun onDeviceConnectionStatus(isConnected: Boolean) {
        // postValue works from any thread, and quick successive posts deliver only the last value.
        deviceStatus.postValue(isConnected)
    }
}
