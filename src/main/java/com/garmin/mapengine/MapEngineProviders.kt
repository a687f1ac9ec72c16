package com.garmin.mapengine

import android.app.ActivityManager
import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources

/**
 * A collection of factories that collaborate together to create a MapEngine.
 *
 * Instances must be created via the public factory functions by calling:
 *
 *  - [createMapFileLock]
 *  - [createMapConfigurationsHolder]
 *  - [createMapFilesManager]
 *  - [createMapConfigurationsRuntime]
 *  - [createMapFrameBuffer]
 *  - [createMapEngineMap]
 *  - [createMapThreadManager]
 *  - [createElevationLookup]
 *  - [createMapEngine]
 *  - [createTileCacheProvider]
 *  - [createMapEngineForTests]
 **/
sealed class MapEngineProviders {

    companion object {

        @JvmStatic
        fun createMapFileLock(): MapFileLock =
            MapFileLock()

        @JvmStatic
        fun createMapConfigurationsHolder(mapConfigurationsRuntime: MapConfigurationsRuntime): MapConfigurationsHolder =
            MapConfigurationsHolder(mapConfigurationsRuntime)

        @JvmStatic
        fun createMapFilesManager(context: Context, importMapsInfoProvider: ImportMapsInfoProvider): MapFilesManager =
            MapFilesManager(context, importMapsInfoProvider)

        @JvmStatic
        fun createMapConfigurationsRuntime(
            mapDirectoryManager: MapFilesManager,
            activityManager: ActivityManager,
            resources: Resources,
            assetManager: AssetManager,
            mapTileCacheMemoryUsageProvider: MapTileCacheMemoryUsageProvider
        ): MapConfigurationsRuntime = MapConfigurationsRuntime(
            mapDirectoryManager,
            activityManager,
            resources,
            assetManager,
            mapTileCacheMemoryUsageProvider
        )

        @JvmStatic
        fun createMapFrameBuffer(): MapFrameBuffer =
            MapFrameBuffer()

        @JvmStatic
        fun createMapEngineMap(mapEngineMapFactory: MapEngineMapFactory, mapEngine: MapEngine): MapEngineMapThread =
            mapEngineMapFactory.createMapEngineMapThread(mapEngine)

        @JvmStatic
        fun createMapThreadManager(): MapThreadPriorityManager =
            MapThreadPriorityManager()

        @JvmStatic
        fun createElevationLookup(mapFileLock: MapFileLock, mapConfigurationsRuntime: MapConfigurationsRuntime): ElevationLookup =
            ElevationLookup(mapFileLock, mapConfigurationsRuntime)

        @JvmStatic
        fun createMapEngine(
            mapConfigurationsRuntime: MapConfigurationsRuntime,
            mapConnectionManager: MapConnectionManager,
            mapEngineMapThreadManager: MapThreadPriorityManager,
            elevationLookup: ElevationLookup
        ): MapEngineImpl = MapEngineImpl(mapConfigurationsRuntime, mapConnectionManager, mapEngineMapThreadManager, elevationLookup, allowOnTouchStart = true)

        @JvmStatic
        fun createTileCacheProvider(): TileCacheProvider =
            TileCacheProvider()

        @JvmStatic
        fun createMapEngineForTests(
            mapConfigurationsRuntime: MapConfigurationsRuntime,
            mapConnectionManager: MapConnectionManager,
            mapEngineMapThreadManager: MapThreadPriorityManager,
            elevationLookup: ElevationLookup
        ): MapEngineImpl = MapEngineImpl(mapConfigurationsRuntime, mapConnectionManager, mapEngineMapThreadManager, elevationLookup, allowOnTouchStart = true)
    }
}
