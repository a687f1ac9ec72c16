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

    /**
     * A null take() result means the event was already used, and then nothing happens. NoIcon and
     * EmptyIcon are deliberate no-ops.
     */
    suspend fun handleMapEvent(value: SingleUseValue<WaypointIconState>) {
        value.take()?.let { event ->
            when (event) {
                WaypointIconState.NoIcon -> {
                }
                is WaypointIconState.SymbolIcon -> fragment.getViewModel()
                    .setSymbol(event.symbol)
                WaypointIconState.LoadingIcon -> {
                    // LoadingIcon switches the shared map settings to the maps settings page.
                    fragment.sharedMapSettings.setPageState(
                        value = MapSettingsPageState.MapsSettings()
                    )
                }
                WaypointIconState.ErrorIcon -> {
                    // The edit is cancelled before navigating up, so it is dropped before this
                    // screen is left.
                    fragment.getViewModel().cancelEdit()
                    fragment.createNavigationHelper().navigateUp()
                }
                WaypointIconState.EmptyIcon -> {
                }
            }
        }
    }
}
