package com.garmin.mapengine

/**
 * A rendered map frame: its size in pixels and its pixels, row by row.
 */
data class MapFrame2(
    val width: Int,
    val height: Int,
    val data: List<Int>,
)
