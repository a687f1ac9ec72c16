package viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ui.devices.companiondevice.CompanionDeviceUnpairingViewState

/** Holds the companion unpairing sheet's state, which the sheet sets as the unpairing goes on. */
class CompanionDeviceUnpairingViewModel : ViewModel() {
    private val mutableUiState = MutableStateFlow(CompanionDeviceUnpairingViewState.READY)

    val uiState: StateFlow<CompanionDeviceUnpairingViewState> = mutableUiState.asStateFlow()

    fun updateViewState(viewState: CompanionDeviceUnpairingViewState) {
        mutableUiState.value = viewState
    }
}
