/*
 * Selection state for one grid index, as read from device settings.
 */
package com.garmin.realtimesettings.app.baseviews.grid.model

data class WatchFaceGridItemSettings(val index: Int, val isSelected: Boolean)
