/*
 * Builds a ViewModelProvider.Factory that captures one view state and hands it to each
 * CompanionDevicePairingInstructionsViewModel it creates.
 */
package ui.devices

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/* Creates a view model factory that passes the initial view state to the view model. */
class CompanionDevicePairingInstructionsFactoryProvider {
    fun createFactory(companionDevicePairingInstructionsViewState: CompanionDevicePairingInstructionsViewState): ViewModelProvider.Factory {
        return CompanionDevicePairingInstructionsViewModelFactory(companionDevicePairingInstructionsViewState)
    }

    private class CompanionDevicePairingInstructionsViewModelFactory(private val state: CompanionDevicePairingInstructionsViewState):
        ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is not checked: every call returns a new view model built from the same
            // captured state, cast to T.
            return CompanionDevicePairingInstructionsViewModel(state) as T
        }
    }
}
