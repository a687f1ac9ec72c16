/*
 * Lists every event the map download screens can send, in a closed set. Objects stand for actions
 * that need no data, and data classes carry the map type, package id, area or expansion state an
 * action needs.
 */
package ui.map.download

import geomath.GeoRect2
import map.MapType

sealed class MapDownloadEvent {
    object StartDownloadEvent : MapDownloadEvent()

    object CollapseAllEvent : MapDownloadEvent()

    object RefreshEvent : MapDownloadEvent()

    object RetryEvent : MapDownloadEvent()

    object ClearSearchEvent : MapDownloadEvent()

    object DismissEvent : MapDownloadEvent()

    object ShowAllTypesEvent : MapDownloadEvent()

    object BackEvent : MapDownloadEvent()

    /**
     * When only mbr is given, isUpdatesPage is false.
     */
    data class LoadPackagesEvent(
        val mbr: GeoRect2,
        val isUpdatesPage: Boolean = false,
    ) : MapDownloadEvent()

    data class SelectTypeEvent(
        val mapType: MapType,
    ) : MapDownloadEvent()

    data class DownloadMapTypeEvent(
        val mapType: MapType,
    ) : MapDownloadEvent()

    /**
     * Events for a single package carry its String id, while events for a whole type carry a
     * MapType.
     */
    data class DownloadMapPackageEvent(
        val packageId: String,
    ) : MapDownloadEvent()

    data class CancelDownloadOfTypeEvent(
        val mapType: MapType,
    ) : MapDownloadEvent()

    data class CancelDownloadOfPackageEvent(
        val packageId: String,
    ) : MapDownloadEvent()

    data class ToggleProgressLayoutEvent(
        val isExpanded: Boolean,
    ) : MapDownloadEvent()
}
