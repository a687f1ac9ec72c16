package ui.map.mapsettings.maps

import kotlinx.coroutines.rx2.c
import map.toGarminMapType
import sf.g0_2

internal class ToggleMapLayerVisibilityHandler(
    private val model: ManageMapsViewModel
) : (ManageMapsEvent.ToggleMapLayerVisibilityEvent) -> g0_2<ManageMapsResult> {

    override fun invoke(toggleMapTypeVisibilityEvent: ManageMapsEvent.ToggleMapLayerVisibilityEvent): g0_2<ManageMapsResult> = toggleLayerVisibility(toggleMapTypeVisibilityEvent)

    private fun toggleLayerVisibility(toggleMapTypeVisibilityEvent: ManageMapsEvent.ToggleMapLayerVisibilityEvent): g0_2<ManageMapsResult> {
        // The map type is converted before the connection manager gets it. The result is always
        // NoopResult, which ViewEffectResultFilter rejects.
        return c { model.connectionManager.emitUpdate(toGarminMapType(toggleMapTypeVisibilityEvent.mapType)); ManageMapsResult.NoopResult }
    }
}
