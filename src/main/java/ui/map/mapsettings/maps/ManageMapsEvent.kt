/*
 * Sealed set of events the manage-maps screen can send. ViewChangesEventCheck lists every subtype
 * in an exhaustive when, so a new event here will not compile until it is added there.
 */
package ui.map.mapsettings.maps

import map.MapType

sealed class ManageMapsEvent {
    data class DeleteMapPackageEvent(val packageId: String) : ManageMapsEvent()
    object RefreshEvent : ManageMapsEvent()
    object BackEvent : ManageMapsEvent()
    object DismissEvent : ManageMapsEvent()
    data class ConfirmedDeleteMapTypeEvent(val mapType: MapType) : ManageMapsEvent()
    /**
     * mapType defaults to null, so LoadItemsEvent() can be built without naming a type.
     */
    data class LoadItemsEvent(val mapType: MapType? = null) : ManageMapsEvent()
    data class ToggleMapLayerVisibilityEvent(val mapType: MapType, val showOnMap: Boolean) : ManageMapsEvent()

    object ShowMapsEvent : ManageMapsEvent()
    object ShowPackagesEvent : ManageMapsEvent()
    object ShowDownloadsEvent : ManageMapsEvent()
    object ShowListEvent : ManageMapsEvent()
}
