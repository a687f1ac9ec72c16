/*
 * Wraps the per-index selection states parsed for one watch face grid.
 */
package com.garmin.realtimesettings.app.baseviews.grid.model

data class WatchFaceGridSettings(val watchFaceGridItemSettings: List<WatchFaceGridItemSettings>)
