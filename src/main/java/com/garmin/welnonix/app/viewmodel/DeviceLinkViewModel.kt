/*
 * Stores device association as observable state, which stays null until first set.
 */
package com.garmin.welnonix.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

class DeviceLinkViewModel : ViewModel() {
    val isDeviceAssociated = MutableLiveData<Boolean?>()

    fun setDeviceAssociated(associated: Boolean) {
        // Assigning value directly must happen on the main thread.
        isDeviceAssociated.value = associated
    }
}
