package com.garmin.explore.library.database.dao

import app.library.entity.WaypointEntity
import java.util.Comparator

/**
 * Comparator to sort list of waypoint by creation date.
 */
class WaypointKeyComparator : Comparator<WaypointEntity> {
	/**
	 * sortedWith is stable, so waypoints with equal timestamps keep their input order.
	 */
	override fun compare(a: WaypointEntity, b: WaypointEntity): Int =
		compareValues(a.timestamp, b.timestamp)
}
