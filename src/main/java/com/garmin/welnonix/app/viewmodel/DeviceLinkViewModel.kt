package com.garmin.welnonix.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.b0_2

class DeviceLinkViewModel : ViewModel() {
    /**
     * Typed nullable, though setDeviceAssociated only ever passes a non-null value.
     */
    val isDeviceAssociated = b0_2<Boolean?>()

    fun setDeviceAssociated(associated: Boolean) {
        isDeviceAssociated.o(associated)
    }
}
