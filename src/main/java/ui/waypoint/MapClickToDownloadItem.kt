package ui.waypoint

import app.kotlin.UnitType
import ui.waypoint.WaypointDetailsClickListener.Item

/**
 * Every unit type maps to DOWNLOAD_MAPS; the argument is ignored.
 */
internal fun toDownloadItem(it: UnitType): Item = Item.DOWNLOAD_MAPS
