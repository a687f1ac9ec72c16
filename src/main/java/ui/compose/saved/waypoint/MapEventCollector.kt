/*
 * Takes the state out of each single-use value, skips it when take yields null, and routes it by
 * kind to the fragment's view models or navigation.
 */
package ui.compose.saved.waypoint

import kotlinx.coroutines.flow.FlowCollector
import ui.createNavigationHelper
import ui.map.mapsettings.MapSettingsPageState
import util.SingleUseValue

internal class MapEventCollector(
    private val fragment: EditWaypointFragment
) : FlowCollector<SingleUseValue<WaypointIconState>> {

    override suspend fun emit(value: SingleUseValue<WaypointIconState>) {
        handleMapEvent(value)
    }

    suspend fun handleMapEvent(value: SingleUseValue<WaypointIconState>) {
        value.take()?.let { event ->
            when (event) {
                // NoIcon and EmptyIcon produce no action here.
                WaypointIconState.NoIcon -> {
                }
                is WaypointIconState.Icon -> fragment.editWaypointViewModel
                    .setWaypointSymbol(event.symbol)
                WaypointIconState.LoadingIcon -> {
                    // Opens the maps settings page by pushing a new settings state onto the shared
                    // settings view model.
                    fragment.sharedMapSettingsViewModel.pushState(MapSettingsPageState.MapsSettings())
                }
                WaypointIconState.ErrorIcon -> {
                    // ErrorIcon is the save button's click: the edits are saved, then the screen is left.
                    fragment.editWaypointViewModel.saveWaypointChanges()
                    fragment.createNavigationHelper().navigateUp()
                }
                WaypointIconState.EmptyIcon -> {
                }
            }
        }
    }
}
