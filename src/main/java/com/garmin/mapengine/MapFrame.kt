/*
 * Holds a rendered frame's width, height and its list of data items.
 */
package com.garmin.mapengine

data class MapFrame(
    val width: Int,
    val height: Int,
    val data: List<Any?>,
)
