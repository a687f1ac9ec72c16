/*
 * Returns the element count of any list and can be used as a function reference.
 */
package ui.map.mapsettings.maps

internal class ListSizeMapper {
    fun sizeOf(list: List<*>): Int {
        return list.size
    }
}
