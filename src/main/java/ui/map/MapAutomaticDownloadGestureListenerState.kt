package ui.map

import geomath.MapProjection

import map.MapType
import map.automatic.MapAutomaticDownloadStartOption

import util.NetworkConnectionState

data class MapAutomaticDownloadGestureListenerState(
    val selectedMapType: MapType? = null,
    val defaultMapType: MapType? = null,
    val networkConnectionState: NetworkConnectionState = NetworkConnectionState.Wifi,
    val mapAutomaticDownloadStartOption: MapAutomaticDownloadStartOption = MapAutomaticDownloadStartOption.WifiOnly,
    val mapRenderedResultState: MapRenderedResultState = MapRenderedResultState.Loading,
    val isMapDownloadServiceInitialized: Boolean = false,
    val lastHandledRegion: MapRegion? = null,
    val nextRegionToHandle: MapRegion? = null,
    val handledRegions: List<MapRegion> = emptyList(),
    val mapProjection: MapProjection,
) {
    /**
     * WifiOnly requires Wifi, and WifiAndCellular accepts any connected state. Every other option,
     * such as Never, gives false.
     */
    fun isDownloadAllowed(): Boolean =
        mapAutomaticDownloadStartOption == MapAutomaticDownloadStartOption.WifiOnly && networkConnectionState == NetworkConnectionState.Wifi || mapAutomaticDownloadStartOption == MapAutomaticDownloadStartOption.WifiAndCellular && networkConnectionState != NetworkConnectionState.Disconnected

    /**
     * True only when downloads are not set to Never, a connection exists, the download service is
     * ready, and the selected map type has not rendered.
     */
    fun isRenderPending(): Boolean =
        mapAutomaticDownloadStartOption != MapAutomaticDownloadStartOption.Never && networkConnectionState != NetworkConnectionState.Disconnected && isMapDownloadServiceInitialized && mapRenderedResultState == MapRenderedResultState.NotRenderedSelectedMapType
}
