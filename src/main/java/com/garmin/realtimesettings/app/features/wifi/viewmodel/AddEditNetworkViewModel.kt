/*
 * Saves one Wi-Fi network change through the WifiDelegate and reports progress as State LiveData
 * plus a hasError flag. saveNetwork picks add, update or delete from which of its two networks is
 * null, records the matching success state, and passes the delegate a callback. That callback
 * writes the success state on onSuccess or voidAction, or SavingFailed on failure. A call made
 * while Saving is ignored.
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

class AddEditNetworkViewModel : ViewModel() {

    private val logger = LogUtil("AddEditNetworkViewModel")

    enum class State {
        None,
        Saving,
        SavingFailed,
        AddSucceeded,
        UpdateSucceeded,
        DeleteSucceeded;

        // Only Saving counts as loading, so a new save is allowed after any success or failure.
        fun isLoading(): Boolean = this == Saving
    }

    /**
     * Cleared at the start of each save and set only by onFailure.
     */
    val hasError = AtomicReference(false)

    private val mState = MutableLiveData(State.None)
    val state: LiveData<State>
        get() = mState

    fun saveNetwork(delegate: WifiDelegate, originalNetwork: WifiNetwork?, newNetwork: WifiNetwork?) {
        if (mState.value?.isLoading() == true) {
            return
        }

        hasError.set(false)
        mState.value = State.Saving

        // The callbacks read this when they fire, so every branch below assigns it before calling
        // the delegate; this holds even if the delegate answers synchronously.
        var successState: State? = null
        val operationResult = object : OperationResult<Unit> {
            override fun onSuccess(data: Unit) {
                mState.value = successState
            }

            override fun onFailure(throwable: Throwable, userFriendlyMessage: String?) {
                logger.eProd("Failed to save network")
                hasError.set(true)
                mState.value = State.SavingFailed
            }

            // Here voidAction counts as success, unlike in the other Wi-Fi view models.
            override fun voidAction() {
                mState.value = successState
            }
        }

        when {
            // For example, no original and a new network means add; both present means update;
            // only the original means delete; both null throws.
            originalNetwork == null && newNetwork != null -> {
                successState = State.AddSucceeded
                delegate.addNewNetwork(newNetwork, operationResult)
            }

            originalNetwork != null && newNetwork != null -> {
                successState = State.UpdateSucceeded
                delegate.updateExistingNetwork(originalNetwork, newNetwork, operationResult)
            }

            originalNetwork != null && newNetwork == null -> {
                successState = State.DeleteSucceeded
                delegate.deleteNetwork(originalNetwork, operationResult)
            }

            else -> throw IllegalStateException("Either the original or the new network must be non-null")
        }
    }
}
