package com.garmin.mapengine

import android.app.ActivityManager
import android.content.res.AssetManager
import android.content.res.Resources
import logging.Logger2
import geomath.Rect2
import geomath.area
import rounding.FloatRounding

/**
 * Dependency provider for the map engine.
 */
class MapEngineEnvironment(
    private val mapDirectoryManager: MapFilesManager,
    private val activityManager: ActivityManager,
    private val resources: Resources,
    val assetManager: AssetManager,
    private val mapTileCacheMemoryUsageProvider: MapScaleProvider
) {

    data class MapDisplayMetrics(
        val physicalDpi: Float,
        val logicalDpi: Float,
        val dpiRatio: Float,
        val screenBounds: Rect2
    )

    /**
     * Returns path to the directory where map files are stored.
     */
    fun getMapDirectoryPath(): String = mapDirectoryManager.defaultFeatureTablePath

    /**
     * Returns path to feature table.
     */
    fun getFeatureTablePath(featureTable: FeatureTable): String =
        mapDirectoryManager.getFeatureTablePath(featureTable)

    val displayMetrics: MapDisplayMetrics get() = with(resources.displayMetrics) {
        /**
         * Logical dpi is physical dpi over density, e.g. xdpi 480 at density 3 gives 160.
         */
        MapDisplayMetrics(
            xdpi, xdpi / density, density,
            Rect2(widthPixels, heightPixels)
        )
    }

    fun getMemoryClass(): Int =
        try {
            activityManager.memoryClass
        } catch (exception: Exception) {
            Logger2.d(exception)
            // Used whenever memoryClass throws; the exception is only logged at debug level.
            16 // fallback memory class in megabytes
        }

    // Cache size in megabytes, converted to bytes and rounded
    fun getTileCacheSize(): Int =
        with(mapTileCacheMemoryUsageProvider) {
            // E.g. minScale 0.5, memory class 256, maxScale 10, 1080×1920 screen, scaleStep 1: 128
            // + 20.736 + 1 = 149.736 MB, about 157,009,576 bytes. Int caps this near 2047 MB.
            FloatRounding.roundToInt(
                (minScale() * getMemoryClass() +
                    maxScale() * displayMetrics.screenBounds.area() / 1E6 +
                    scaleStep()) * 1048576
            )
        }

    /**
     * The map data locations: the manager's map directory paths.
     */
    fun listMapFiles() = mapDirectoryManager.getMapDirectoryPaths()

    companion object
}
