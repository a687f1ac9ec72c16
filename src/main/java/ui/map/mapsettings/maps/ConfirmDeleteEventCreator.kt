/*
 * Wraps the given MapType in a new ConfirmedDeleteMapTypeEvent on every call.
 */
package ui.map.mapsettings.maps

import map.MapType

internal object ConfirmDeleteEventCreator : Function1<MapType, ManageMapsEvent.ConfirmedDeleteMapTypeEvent> {
    override fun invoke(p1: MapType) =
        ManageMapsEvent.ConfirmedDeleteMapTypeEvent(p1)
}
