package com.garmin.explore.library.database.dao

import app.library.entity.WaypointEntity

/**
 * Function to group list of waypoints by coordinates and symbol.
 * Each created group will be sorted by creation date.
 * Only groups with at least 2 items are kept and flattened into a single list.
 */
internal object DuplicateWaypointsGrouper
	: Function1<List<WaypointEntity>, List<WaypointEntity>> {

	// Coordinates must match exactly to form a group. Groups follow the order of their first
	// member, and lone waypoints are dropped.
	override fun invoke(it: List<WaypointEntity>): List<WaypointEntity> = it
		.groupBy { waypoint ->
			// group key consists of lat,lon and symbol
			Triple(waypoint.latitude, waypoint.longitude, waypoint.dataPart.rawSymbol)
		}
		.values
		.filter { it.size > 1 } // to be a group of duplicates, there must be at least 2 items
		.map { group -> group.sortedWith(WaypointKeyComparator()) }
		.flatten()
}
