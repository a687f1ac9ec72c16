package ui.waypoint

import ui.waypoint.WaypointDetailsClickListener.Item

/**
 * Every maps-button click maps to DOWNLOAD_MAPS.
 */
internal fun toDownloadItem(it: Unit): Item = Item.DOWNLOAD_MAPS
