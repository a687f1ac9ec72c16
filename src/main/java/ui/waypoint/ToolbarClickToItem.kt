/*
 * Maps DetailsItem values to items: DELETE gives DELETE, EDIT_COORDINATES gives COORDINATE,
 * EDIT_SYMBOL gives SYMBOL, RENAME gives RENAME, and anything else gives an empty Optional.
 */
package ui.waypoint

import java.util.Optional
import ui.details.DetailsItem
import ui.waypoint.WaypointDetailsClickListener.Item

internal fun toClickItem(it: DetailsItem): Optional<Item> =
    when (it) {
      DetailsItem.DELETE -> Item.DELETE
      DetailsItem.EDIT_COORDINATES -> Item.COORDINATE
      DetailsItem.EDIT_SYMBOL -> Item.SYMBOL
      DetailsItem.RENAME -> Item.RENAME
      else -> null
    }.let { item -> Optional.ofNullable(item) }
