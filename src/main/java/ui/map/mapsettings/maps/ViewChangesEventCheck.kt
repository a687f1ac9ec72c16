/*
 * Guards exhaustive handling of ManageMapsEvent at compile time. Assigning the when to a val makes
 * it an expression, so a new event subtype that is not listed here breaks the build.
 */
package ui.map.mapsettings.maps

class ViewChangesEventCheck : (ManageMapsEvent) -> Unit {
    override fun invoke(event: ManageMapsEvent) {

        // Every branch yields Unit, so calling this has no runtime effect.
        val check: Unit = when (event) {
            is ManageMapsEvent.ConfirmedDeleteMapTypeEvent,
            ManageMapsEvent.DismissEvent,
            is ManageMapsEvent.LoadItemsEvent,
            is ManageMapsEvent.ToggleMapLayerVisibilityEvent,
            ManageMapsEvent.BackEvent,
            ManageMapsEvent.ShowPackagesEvent,
            ManageMapsEvent.ShowDownloadsEvent,
            ManageMapsEvent.ShowListEvent,
            is ManageMapsEvent.DeleteMapPackageEvent,
            ManageMapsEvent.RefreshEvent,
            ManageMapsEvent.ShowMapsEvent -> Unit
        }
    }
}
