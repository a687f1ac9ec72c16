package ui.devices

/**
 * A when over all four states needs no else branch, because the class is sealed.
 */
sealed class DeviceUiState {

    object DeviceUiStateOne : DeviceUiState()

    object DeviceUiStateTwo : DeviceUiState()

    object DeviceUiStateThree : DeviceUiState()

    object DeviceUiStateFour : DeviceUiState()
}
