/*
 * Immutable snapshot of what the automatic download gesture logic works from: map types,
 * connectivity, the chosen start option, render status, service readiness, handled regions and the
 * current viewport. Only mapProjection has no default, so a new state starts on Wifi with
 * WifiOnly, Loading, no handled regions and the service not initialized.
 */
package ui.map

import geomath.GeoMath
import geomath.MapViewport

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
    val mapProjection: MapViewport,
) {
    /**
     * Because && binds tighter than ||, WifiOnly passes only on Wifi, and WifiAndCellular passes
     * on any state but Disconnected. Any other option gives false. Example: WifiOnly with a
     * connected non-Wifi state yields false, while WifiAndCellular with the same state yields
     * true.
     */
    fun isDownloadAllowed(): Boolean =
        mapAutomaticDownloadStartOption == MapAutomaticDownloadStartOption.WifiOnly && networkConnectionState == NetworkConnectionState.Wifi || mapAutomaticDownloadStartOption == MapAutomaticDownloadStartOption.WifiAndCellular && networkConnectionState != NetworkConnectionState.Disconnected

    /**
     * True only when all four conditions hold: the option is not Never, the network is not
     * Disconnected, the download service has initialized, and the selected map type was not
     * rendered. Unlike isDownloadAllowed, it does not check whether the connection type fits the
     * option.
     */
    fun isRenderPending(): Boolean =
        mapAutomaticDownloadStartOption != MapAutomaticDownloadStartOption.Never && networkConnectionState != NetworkConnectionState.Disconnected && isMapDownloadServiceInitialized && mapRenderedResultState == MapRenderedResultState.NotRenderedSelectedMapType

    /** The projection's visible area at its whole zoom level. */
    val region: MapRegion
        get() = MapRegion(mapProjection.visibleRect, mapProjection.zoom.toInt())

    /** As MapRegionStateCollector decides it: a pending render, zoom 7 or more and a valid center. */
    val isAllowedToShowAvailableMaps: Boolean
        get() = isRenderPending() && mapProjection.zoom >= 7 && GeoMath.isValidPoint(mapProjection.mapCenter)
}
