/*
 * Runs one connection test of a Wi-Fi network on the device and exposes the outcome as State
 * LiveData. testNetworkConnection moves the state to TestingConnection, then maps the delegate's
 * Boolean to Succeeded or Failed; an error or voidAction also ends in Failed. Only
 * TestingConnection blocks a new call, so a finished test, passed or failed, can be run again.
 */
package com.garmin.realtimesettings.app.features.wifi.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garmin.realtimesettings.app.features.wifi.model.WifiNetwork
import com.garmin.welnonix.app.transforms.base.WifiDelegate
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.welnonix.networkwrapper.options.OperationResult

class TestNetworkViewModel : ViewModel() {

    private val logger = LogUtil("TestNetworkViewModel")

    enum class State {
        None,
        TestingConnection,
        TestingConnectionFailed,
        TestingConnectionSucceeded
    }

    /**
     * Starts at None, which TestNetworkActivity uses to decide whether to start a test.
     */
    private val mState = MutableLiveData(State.None)
    val state: LiveData<State>
        get() = mState

    fun testNetworkConnection(delegate: WifiDelegate, network: WifiNetwork) {
        if (this.mState.value == State.TestingConnection) {
            return
        }

        this.mState.value = State.TestingConnection
        delegate.testNetworkConnection(network, object : OperationResult<Boolean> {
            override fun onSuccess(data: Boolean) {
                // A test that completes with false shows the same Failed state as an error; only
                // true gives Succeeded.
                if (data) {
                    mState.value = State.TestingConnectionSucceeded
                } else {
                    mState.value = State.TestingConnectionFailed
                }
            }

            override fun onFailure(throwable: Throwable, userFriendlyMessage: String?) {
                logger.eProd("Failed to test network connection")
                mState.value = State.TestingConnectionFailed
            }

            override fun voidAction() {
                // State is set to Failed before throwing, so the screen leaves TestingConnection
                // and a retry is possible.
                mState.value = State.TestingConnectionFailed
                throw IllegalStateException("voidAction is not a valid result for testNetworkConnection")
            }
        })
    }
}
