/*
 * Converts one settings event into an optional screen event and copies the needed fields into the
 * new event. Returning Optional.empty for unmatched input lets callers filter the empty results
 * out before unwrapping them.
 */
package ui.map.mapsettings.maps

import java.util.Optional
import ui.map.mapsettings.MapSettingsEvent

// Translates map list adapter events into screen events; other events give an empty result
internal object MapSettingsEventMapper :
    Function1<MapSettingsEvent, Optional<ManageMapsEvent>> {
    /**
     * Data-carrying cases are matched by type; for example, MapItemDeleteClicked with packageId p
     * becomes DeleteMapPackageEvent(p), and MapLayerClicked passes both mapType and value through.
     */
    override fun invoke(p1: MapSettingsEvent): Optional<ManageMapsEvent> = when (p1) {
        is MapSettingsEvent.MapTypeGoToMapsClicked -> Optional.of(ManageMapsEvent.LoadItemsEvent(p1.mapType))
        is MapSettingsEvent.MapItemDeleteClicked -> Optional.of(ManageMapsEvent.DeleteMapPackageEvent(p1.packageId))
        is MapSettingsEvent.MapLayerClicked -> Optional.of(ManageMapsEvent.ToggleMapLayerVisibilityEvent(p1.mapType, p1.value))
        is MapSettingsEvent.ShareClicked -> Optional.of(ManageMapsEvent.ShowListEvent)
        is MapSettingsEvent.SearchClicked -> Optional.of(ManageMapsEvent.ShowDownloadsEvent)
        is MapSettingsEvent.DismissClicked -> Optional.of(ManageMapsEvent.ShowPackagesEvent)
        // This case is matched by equality rather than by type, so only a value equal to
        // BackClicked reaches this branch.
        MapSettingsEvent.BackClicked -> Optional.of(ManageMapsEvent.ShowMapsEvent)
        else -> Optional.empty()
    }
}
