/*
 * Translates a menu click into an optional MapDownloadEvent by matching its id against the
 * MapDownloadFragment.MapDownloadMenuItem values.
 */
package ui.map.download

import android.view.MenuItem

import java.util.Optional

internal object MenuItemToEvent : (MenuItem) -> Optional<MapDownloadEvent> {

    fun toEvent(item: MenuItem): Optional<MapDownloadEvent> {

        // Menu items without a matching event yield an empty Optional
        return Optional.ofNullable<MapDownloadEvent>(MapDownloadFragment.MapDownloadMenuItem.values().find {
            // The first enum entry whose itemId matches wins.
            it.itemId() == item.itemId
        }?.let { menuItem ->
            when (menuItem) {
                // Only MapHelp produces an event, ClearSearchEvent; every other matched entry
                // falls through to null.
                MapDownloadFragment.MapDownloadMenuItem.MapHelp -> MapDownloadEvent.ClearSearchEvent
                else -> null
            }
        })

    }

    override fun invoke(item: MenuItem): Optional<MapDownloadEvent> {
        return toEvent(item)
    }
}
