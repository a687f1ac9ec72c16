/*
 * Loads the networks saved on the device in two chained steps: wait for the device to connect,
 * then ask for the saved list. State moves None → AwaitingConnection → RetrievingNetworks → None,
 * and both middle states count as loading, so requestNetworks is ignored for the whole chain. Any
 * failure or voidAction in either step sets hasError and returns to None. Only a successful second
 * step replaces savedNetworks, so a failed request leaves the earlier list in place.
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

class SavedNetworksViewModel : ViewModel() {

    private val logger = LogUtil("SavedNetworksViewModel")

    enum class State {
        None,
        AwaitingConnection,
        RetrievingNetworks;

        fun isLoading(): Boolean = this == AwaitingConnection || this == RetrievingNetworks
    }

    val hasError = AtomicReference(false)

    private val mState = MutableLiveData(State.None)
    val state: LiveData<State> = mState

    private val mSavedNetworks = AtomicReference<List<WifiNetwork>?>()
    val savedNetworks: List<WifiNetwork>?
        get() = mSavedNetworks.get()

    fun requestNetworks(delegate: WifiDelegate) {
        if (mState.value?.isLoading() == true) {
            return
        }
        // Reset so an error from an earlier request does not carry over.
        hasError.set(false)
        mState.value = State.AwaitingConnection
        delegate.awaitDeviceConnection(object : OperationResult<Unit> {
            override fun onSuccess(data: Unit) {
                // The list request is made only inside the connection step's success, so it never
                // runs while the device is not connected.
                mState.value = State.RetrievingNetworks
                delegate.retrieveSavedNetworks(object : OperationResult<List<WifiNetwork>> {
                    override fun onSuccess(data: List<WifiNetwork>) {
                        mSavedNetworks.set(data)
                        // Success also ends in None, so callers tell success from failure by
                        // hasError, not by state.
                        mState.value = State.None
                    }

                    override fun onFailure(throwable: Throwable, userFriendlyMessage: String?) {
                        logger.eProd("Failed to retrieve saved networks")
                        hasError.set(true)
                        mState.value = State.None
                    }

                    // hasError and None are set before throwing so observers still see loading
                    // end.
                    override fun voidAction() {
                        hasError.set(true)
                        mState.value = State.None
                        throw IllegalStateException("voidAction is not valid for network retrieval request")
                    }
                })
            }

            override fun onFailure(throwable: Throwable, userFriendlyMessage: String?) {
                logger.eProd("Failed to await device connection")
                hasError.set(true)
                mState.value = State.None
            }

            // Same as in the inner callback: loading ends and an error is recorded before the
            // throw.
            override fun voidAction() {
                hasError.set(true)
                mState.value = State.None
                throw IllegalStateException("voidAction is not valid for awaiting device connection")
            }
        })
    }
}
