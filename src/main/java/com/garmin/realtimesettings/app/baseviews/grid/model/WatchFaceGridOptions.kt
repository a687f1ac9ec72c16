/*
 * Grid configuration: row id, icon set, frame image and cells to show.
 */
package com.garmin.realtimesettings.app.baseviews.grid.model

data class WatchFaceGridOptions(
	val rowId: Int,
	val iconSet: String,
	val frameImageName: String,
	val watchFaceGridItems: List<WatchFaceGridItem>
)
