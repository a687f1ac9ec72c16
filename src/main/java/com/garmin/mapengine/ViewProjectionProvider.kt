/*
 * Builds a map viewport around a given center from the display's DPI ratio and the last bounds
 * passed to setViewport, falling back to screen bounds until setViewport has been called.
 */
package com.garmin.mapengine

import geomath.GeoPoint2d
import geomath.MapViewport
import geomath.Rect2
import geomath.TileSource

/**
 * Provides Map Viewport that represents the current view state
 */
class ViewProjectionProvider(private val mapConfigurationsRuntime: MapEngineEnvironment) : TileSource {
    private var displayBounds: Rect2? = null

    override fun setViewport(displayBounds: Rect2) {
        this.displayBounds = displayBounds
    }

    override fun getTile(mapCenter: GeoPoint2d, orientation: Int): MapViewport {
        val metrics = mapConfigurationsRuntime.displayMetrics
        // The DPI ratio serves as the level of detail passed to the factory.
        val lod = metrics.dpiRatio
        val mapTile = MapViewport.FACTORY.create(lod, displayBounds ?: metrics.screenBounds, mapCenter)
        mapTile.setOrientation(orientation)
        return mapTile
    }
}
