package map.automatic

import util.NetworkConnectionState

/**
 * Holds the network state and user settings relevant to automatic map downloads.
 */
internal data class MapAutomaticDownloadServiceState(
    /**
     * The current network connection.
     */
    val networkConnectionState: NetworkConnectionState = NetworkConnectionState.Disconnected,
    /**
     * Determines if the user cancelled the base map.
     */
    val wasBaseMapCancelled: Boolean = false,
    /**
     * Whether when to auto-download maps.
     */
    val mapAutomaticDownloadStartOption: MapAutomaticDownloadStartOption =
        MapAutomaticDownloadStartOption.Never
) {
    /**
     * Returns whether map downloads are allowed under the current state.
     */
    val isDownloadAllowed: Boolean get() {
        // Only the network and the start option matter here; wasBaseMapCancelled is not checked.
        return when (mapAutomaticDownloadStartOption) {
            MapAutomaticDownloadStartOption.Never -> false
            MapAutomaticDownloadStartOption.WifiOnly ->
                networkConnectionState == NetworkConnectionState.Wifi
            // Any connection counts, including Wifi.
            MapAutomaticDownloadStartOption.WifiAndCellular ->
                networkConnectionState != NetworkConnectionState.Disconnected
        }
    }

    /**
     * Returns whether auto-downloading is pending under the current state.
     */
    val isAutoDownloadPending: Boolean get() {
        // Unlike isDownloadAllowed, this ignores the Wifi requirement. With WifiOnly on cellular,
        // a download is pending but not allowed.
        return networkConnectionState != NetworkConnectionState.Disconnected &&
                mapAutomaticDownloadStartOption != MapAutomaticDownloadStartOption.Never &&
                !wasBaseMapCancelled
    }
}
