package ui.devices

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Starts from the view state passed in, so the first observer receives it straight away.
 */
class CompanionDevicePairingInstructionsViewModel(companionDevicePairingInstructionsViewState: COMPANION_DEVICE_PAIRING_INSTRUCTIONS_VIEW_STATE) :
    ViewModel() {
    var state = MutableLiveData(companionDevicePairingInstructionsViewState)
    /**
     * LiveData.setValue must run on the main thread.
     */
    fun setState(companionDevicePairingInstructionsViewState: COMPANION_DEVICE_PAIRING_INSTRUCTIONS_VIEW_STATE) {
        this.state.value = companionDevicePairingInstructionsViewState
    }
}
