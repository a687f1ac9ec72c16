/*
 * Keeps the pairing-instructions view state in LiveData, seeded from the constructor value;
 * setState replaces it, so observers receive the new state.
 */
package ui.devices

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class CompanionDevicePairingInstructionsViewModel(companionDevicePairingInstructionsViewState: CompanionDevicePairingInstructionsViewState) :
    ViewModel() {
    var state = MutableLiveData(companionDevicePairingInstructionsViewState)
    fun setState(companionDevicePairingInstructionsViewState: CompanionDevicePairingInstructionsViewState) {
        // Assigning value must happen on the main thread, per LiveData's rules.
        this.state.value = companionDevicePairingInstructionsViewState
    }
}
