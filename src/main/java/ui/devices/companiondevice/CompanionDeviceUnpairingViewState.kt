package ui.devices.companiondevice

/**
 * The companion unpairing sheet's states: the buttons (READY), the spinner while the device is
 * asked (LOADING), the checkmark once it answered (DONE), the error text with the buttons (ERROR).
 */
enum class CompanionDeviceUnpairingViewState {
    READY,
    LOADING,
    DONE,
    ERROR
}
