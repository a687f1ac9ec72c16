/*
 * Finds the ManageMapsMenuItem entry whose id matches the clicked item and maps that entry to a
 * screen event wrapped in an Optional.
 */
package ui.map.mapsettings.maps

import android.view.MenuItem
import java.util.Optional
import ui.map.mapsettings.maps.ManageMapsFragment.ManageMapsMenuItem

// Turns a toolbar menu click into a screen event; unknown menu items give an empty result
internal object MenuItemToEventMapper :
    Function1<MenuItem, Optional<ManageMapsEvent>> {
    override fun invoke(p1: MenuItem): Optional<ManageMapsEvent> {
        val menuItem = findMenuItem(p1.itemId)
        return when (menuItem) {
            ManageMapsMenuItem.DoneButton -> Optional.of(ManageMapsEvent.BackEvent)
            ManageMapsMenuItem.MapHelp -> Optional.of(ManageMapsEvent.DismissEvent)
            ManageMapsMenuItem.DeleteMapType -> Optional.of(ManageMapsEvent.RefreshEvent)
            else -> Optional.empty()
        }
    }

    /**
     * Scans every enum entry and returns the first one whose menuItemId matches, or null; the when
     * sends null to the empty branch.
     */
    private fun findMenuItem(identifier: Int) = ManageMapsMenuItem.values().firstOrNull {
        it.menuItemId == identifier
    }
}
