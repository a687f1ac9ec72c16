/*
 * Unwraps an Optional map type. An empty Optional makes get throw NoSuchElementException.
 */
package ui.map.mapsettings.maps

import java.util.Optional
import map.MapType

internal class OptionalToMapType {
    fun getMapType(optional: Optional<MapType>): MapType {
        return optional.get()
    }
}
