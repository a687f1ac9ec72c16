/*
 * Maps a data field to an item by its id: Note gives NOTE, Collections gives COLLECTIONS, and any
 * other id gives an empty Optional.
 */
package ui.waypoint

import java.util.Optional
import ui.details.DataFieldAdapterModel
import ui.details.DataFieldAdapterModel.FieldId
import ui.waypoint.WaypointDetailsClickListener.Item

internal fun toClickItem(it: DataFieldAdapterModel): Optional<Item> =
  when (it.id) {
    FieldId.Note -> Item.NOTE
    FieldId.Collections -> Item.COLLECTIONS
    else -> null
  }.let { item -> Optional.ofNullable(item) }
