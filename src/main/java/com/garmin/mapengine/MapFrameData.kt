package com.garmin.mapengine

/**
 * A rendered map frame: its size in pixels and its pixels, row by row.
 */
data class MapFrameData(
    val width: Int,
    val height: Int,
    val data: List<Int>,
)
