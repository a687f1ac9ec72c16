/*
 * Converts the event's map type with toGarminMapType and pushes it through
 * connectionManager.emitUpdate. The call is wrapped in an rxSingle, so the work runs lazily, once
 * for each subscription.
 */
package ui.map.mapsettings.maps

import io.reactivex.SingleSource
import kotlinx.coroutines.rx2.rxSingle
import map.toGarminMapType

internal class ToggleMapLayerVisibilityHandler(
    private val model: ManageMapsViewModel
) : (ManageMapsEvent.ToggleMapLayerVisibilityEvent) -> SingleSource<ManageMapsResult> {

    override fun invoke(toggleMapTypeVisibilityEvent: ManageMapsEvent.ToggleMapLayerVisibilityEvent): SingleSource<ManageMapsResult> = toggleLayerVisibility(toggleMapTypeVisibilityEvent)

    private fun toggleLayerVisibility(toggleMapTypeVisibilityEvent: ManageMapsEvent.ToggleMapLayerVisibilityEvent): SingleSource<ManageMapsResult> {
        // The Single succeeds with NoopResult only after emitUpdate returns; an exception thrown
        // there reaches the subscriber as onError instead.
        return rxSingle { model.connectionManager.emitUpdate(toggleMapTypeVisibilityEvent.mapType.toGarminMapType()); ManageMapsResult.NoopResult }
    }
}
