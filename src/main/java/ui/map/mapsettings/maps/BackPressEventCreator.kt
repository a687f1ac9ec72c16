/*
 * Turns each Unit input into a new LoadItemsEvent created without arguments.
 */
package ui.map.mapsettings.maps

internal object BackPressEventCreator : Function1<Unit, ManageMapsEvent.LoadItemsEvent> {
    override fun invoke(p1: Unit) = ManageMapsEvent.LoadItemsEvent()
}
