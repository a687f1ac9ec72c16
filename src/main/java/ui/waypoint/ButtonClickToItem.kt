/*
 * Maps EXPORT, SYMBOL, NAVIGATE and RENAME button clicks to the matching items, and any other
 * button to an empty Optional, so callers test presence first.
 */
package ui.waypoint

import java.util.Optional
import ui.details.DetailsFieldListAdapter.ButtonClick
import ui.waypoint.WaypointDetailsClickListener.Item

internal fun toClickItem(it: ButtonClick) =
    when (it) {
      ButtonClick.EXPORT -> Item.EXPORT
      ButtonClick.SYMBOL -> Item.SYMBOL
      ButtonClick.NAVIGATE -> Item.NAVIGATE
      ButtonClick.RENAME -> Item.RENAME
      else -> null
    }.let { item -> Optional.ofNullable(item) }
