/*
 * One grid cell: its position, image name and mutable selection flag.
 */
package com.garmin.realtimesettings.app.baseviews.grid.model

data class WatchFaceGridItem(
	val index: Int,
	val imageName: String,
	var isSelected: Boolean = false,
)
