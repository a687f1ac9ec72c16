package com.garmin.mapengine

import geomath.GeoCoordinateSystem
import geomath.SegmentedLine

data class IndexedSegmentedLine(
	val segmentedLine: SegmentedLine,
	val index: Int
) {
	/**
	 * With no positions, WGS84 is used.
	 */
	val coordinateSystem: GeoCoordinateSystem get() = segmentedLine.getPositions().getOrNull(0)?.coordinateSystem ?: GeoCoordinateSystem.WGS84
	/**
	 * For example "#3 [p, ...] (5)" for index 3 and five positions, or "#3 [] (0)" when empty.
	 */
	override fun toString() = if(segmentedLine.getPositions().isNotEmpty()) {
		"#${index} [${segmentedLine.getPositions()[0]}, ...] (${segmentedLine.getPositions().size})"
	} else {
		"#${index} [] (0)"
	}
}
