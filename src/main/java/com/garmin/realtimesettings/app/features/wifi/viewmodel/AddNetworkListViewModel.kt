/*
 * Fetches the list of Wi-Fi networks the device has scanned, exposing a loading flag as LiveData
 * and the last list through a plain getter. requestNetworks ignores calls while loading, and every
 * callback clears the flag. Only onSuccess replaces the stored list, so after a failure the
 * earlier list remains, or null if no request has succeeded yet.
 */
package com.garmin.realtimesettings.app.features.wifi.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garmin.realtimesettings.app.features.wifi.model.WifiNetwork
import com.garmin.welnonix.app.transforms.base.WifiDelegate
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.welnonix.networkwrapper.options.OperationResult
import java.util.concurrent.atomic.AtomicReference

class AddNetworkListViewModel : ViewModel() {
    private val logger = LogUtil("AddNetworkListViewModel")

    private val mIsLoading = MutableLiveData(false)
    val isLoading: LiveData<Boolean> = mIsLoading

    /**
     * Not observable, so callers should read scannedNetworks when isLoading turns false.
     */
    private val mScannedNetworks = AtomicReference<List<WifiNetwork>?>()
    val scannedNetworks: List<WifiNetwork>?
        get() = mScannedNetworks.get()

    fun requestNetworks(delegate: WifiDelegate) {
        if (mIsLoading.value == true) {
            return
        }
        mIsLoading.value = true
        delegate.retrieveScannedNetworks(object : OperationResult<List<WifiNetwork>> {
            override fun onSuccess(data: List<WifiNetwork>) {
                mScannedNetworks.set(data)
                mIsLoading.value = false
            }

            override fun onFailure(throwable: Throwable, userFriendlyMessage: String?) {
                logger.eProd("Failed to retrieve scanned networks")
                mIsLoading.value = false
            }

            // Clears loading before throwing, so observers do not see loading stay true.
            override fun voidAction() {
                mIsLoading.value = false
                throw IllegalStateException("voidAction is not valid for network retrieval request")
            }
        })
    }
}
