/*
 * Runs one add, update or delete of a saved Wi-Fi network through the delegate and reports
 * progress as a State. saveNetwork picks the operation from which of the two networks is null and
 * posts Saving. A single shared callback then posts the chosen success state, or posts
 * SavingFailed and sets hasError. The saving flag lets only one save run at a time.
 */
package com.garmin.androiddynamicsettings.app.features.wifi.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.diff.CompletionCallback
import app.dsl.helpers.SettingsLogger
import app.transforms.WifiDelegate2
import com.garmin.androiddynamicsettings.app.features.wifi.model.WifiNetwork
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

class AddEditNetworkViewModel : ViewModel() {

    enum class State {
        None,
        Saving,
        SavingFailed,

        AddSucceeded,
        UpdateSucceeded,
        DeleteSucceeded;

        val isSaving get() = this == Saving
    }

    private var state: MutableLiveData<State> = MutableLiveData(State.None)

    /**
     * Reset to false at the start of each save and set to true only when a save fails.
     */
    val hasError: AtomicReference<Boolean> = AtomicReference(false)

    /**
     * True from the start of a save until its callback runs.
     */
    private val saving = AtomicBoolean(false)

    private val logger = SettingsLogger("AddEditNetworkViewModel")

    fun saveNetwork(
        delegate: WifiDelegate2,
        originalNetwork: WifiNetwork?,
        newNetwork: WifiNetwork?
    ) {
        // A save requested while another save is in progress is dropped.
        if (!saving.compareAndSet(false, true)) return

        hasError.set(false)
        // postValue lets this call and the callbacks run off the main thread, and observers see
        // the latest posted value.
        state.postValue(State.Saving)

        // Set in the when below before the delegate is called, so the callback reads the right
        // success state even if it runs at once.
        var successState: State? = null
        val onComplete = object : CompletionCallback<Unit> {
            override fun onSuccess(data: Unit) {
                saving.set(false)
                state.postValue(successState)
            }

            override fun onFailure(throwable: Throwable, errorKey: String?) {
                logger.error("Failed to save network")
                hasError.set(true)
                saving.set(false)
                state.postValue(State.SavingFailed)
            }
        }

        when {
            originalNetwork == null && newNetwork != null -> {
                successState = State.AddSucceeded
                delegate.addNetwork(newNetwork, onComplete)
            }

            originalNetwork != null && newNetwork != null -> {
                successState = State.UpdateSucceeded
                delegate.updateNetwork(originalNetwork, newNetwork, onComplete)
            }

            originalNetwork != null && newNetwork == null -> {
                successState = State.DeleteSucceeded
                delegate.deleteNetwork(originalNetwork, onComplete)
            }

            else -> throw IllegalStateException("Either the original or the new network must be non-null")
        }
    }
}
