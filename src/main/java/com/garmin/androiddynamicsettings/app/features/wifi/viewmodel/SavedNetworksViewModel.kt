/*
 * Loads the saved Wi-Fi networks in two steps: it waits for the device connection through the
 * delegate, then asks the delegate for the network list. State moves from None to
 * AwaitingConnection, then to RetrievingNetworks, then back to None. If either step fails, it logs
 * the failure, sets hasError and returns to None.
 */
package com.garmin.androiddynamicsettings.app.features.wifi.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.diff.CompletionCallback
import app.dsl.helpers.SettingsLogger
import app.transforms.WifiDelegate2
import com.garmin.androiddynamicsettings.app.features.wifi.model.WifiNetwork
import java.util.concurrent.atomic.AtomicReference

class SavedNetworksViewModel : ViewModel() {

    enum class State {
        None,
        AwaitingConnection,
        RetrievingNetworks;

        /**
         * Both in-flight states count as busy, so a new load cannot start while one is running.
         */
        val isBusy get() = this == AwaitingConnection || this == RetrievingNetworks
    }

    private var state: MutableLiveData<State> = MutableLiveData(State.None)

    val hasError: AtomicReference<Boolean> = AtomicReference(false)

    /**
     * Null until the first successful load; a failed load keeps the last list.
     */
    private val savedNetworks: AtomicReference<List<WifiNetwork>?> = AtomicReference()

    private val logger = SettingsLogger("SavedNetworksViewModel")

    fun loadSavedNetworks(delegate: WifiDelegate2) {
        if (state.value?.isBusy == true) return

        hasError.set(false)
        state.postValue(State.AwaitingConnection)
        delegate.awaitConnection(object : CompletionCallback<Unit> {
            override fun onSuccess(data: Unit) {
                state.postValue(State.RetrievingNetworks)
                // Requested only after the connection wait succeeds, so a connection failure never
                // reaches this call.
                delegate.getSavedNetworks(object : CompletionCallback<List<WifiNetwork>> {
                    override fun onSuccess(data: List<WifiNetwork>) {
                        savedNetworks.set(data)
                        state.postValue(State.None)
                    }

                    override fun onFailure(throwable: Throwable, errorKey: String?) {
                        logger.error("Failed to retrieve saved networks")
                        hasError.set(true)
                        state.postValue(State.None)
                    }
                })
            }

            override fun onFailure(throwable: Throwable, errorKey: String?) {
                logger.error("Failed to await device connection")
                hasError.set(true)
                state.postValue(State.None)
            }
        })
    }
}
