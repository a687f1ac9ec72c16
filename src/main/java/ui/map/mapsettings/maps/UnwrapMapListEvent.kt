/*
 * Extracts the event; get throws NoSuchElementException when the optional is empty.
 */
package ui.map.mapsettings.maps

import java.util.Optional

internal object UnwrapMapListEvent : Function1<Optional<ManageMapsEvent>, ManageMapsEvent> {
    override fun invoke(p1: Optional<ManageMapsEvent>) = p1.get()
}
