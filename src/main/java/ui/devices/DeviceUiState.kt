package ui.devices

/**
 * What choosing the sync settings left the device with. A when over all four states needs no else
 * branch, because the class is sealed.
 */
sealed class DeviceUiState {

    object SyncEverything : DeviceUiState()

    object NoCollections : DeviceUiState()

    object NoPrimaryCollection : DeviceUiState()

    object PrimaryCollectionSelected : DeviceUiState()
}
