/*
 * Groups static factory functions that build the parts a map engine needs, each either calling a
 * constructor or delegating to a supplied factory. The outputs feed one another: the result of
 * createMapFilesManager goes into createMapConfigurationsRuntime, and that environment, together
 * with the SharedState from createMapFileLock, feeds createElevationLookup. createMapEngine then
 * takes that environment, a connection manager, the observer from createMapThreadManager and the
 * elevation service. Functions that call a constructor return a new object on every call, since
 * nothing here is cached.
 */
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

    /**
     * Sealed classes are abstract, so callers reach these functions through the companion rather
     * than through an instance.
     */
    companion object {

        @JvmStatic
        fun createMapFileLock(): SharedState =
            SharedState()

        @JvmStatic
        fun createMapConfigurationsHolder(mapConfigurationsRuntime: MapEngineEnvironment): ViewProjectionProvider =
            ViewProjectionProvider(mapConfigurationsRuntime)

        @JvmStatic
        fun createMapFilesManager(context: Context, importMapsInfoProvider: ImportStateHolder): MapFilesManager =
            MapFilesManager(context, importMapsInfoProvider)

        /**
         * Forwards all five arguments to MapEngineEnvironment in the order given, without checking
         * them.
         */
        @JvmStatic
        fun createMapConfigurationsRuntime(
            mapDirectoryManager: MapFilesManager,
            activityManager: ActivityManager,
            resources: Resources,
            assetManager: AssetManager,
            mapTileCacheMemoryUsageProvider: MapScaleProvider
        ): MapEngineEnvironment = MapEngineEnvironment(
            mapDirectoryManager,
            activityManager,
            resources,
            assetManager,
            mapTileCacheMemoryUsageProvider
        )

        @JvmStatic
        fun createMapFrameBuffer(): MapIdAllocator =
            MapIdAllocator()

        /**
         * Delegates to the supplied factory, so whether the controller is new or reused depends on
         * MapControllerFactory.
         */
        @JvmStatic
        fun createMapEngineMap(mapEngineMapFactory: MapControllerFactory, mapEngine: MapEngine): MapEngineMapThread =
            mapEngineMapFactory.createController(mapEngine)

        @JvmStatic
        fun createMapThreadManager(): MapThreadPriorityObserver =
            MapThreadPriorityObserver()

        @JvmStatic
        fun createElevationLookup(mapFileLock: SharedState, mapConfigurationsRuntime: MapEngineEnvironment): ElevationService =
            ElevationService(mapFileLock, mapConfigurationsRuntime)

        /**
         * connectionsChangedEnabled is fixed to true here rather than taken as a parameter.
         */
        @JvmStatic
        fun createMapEngine(
            mapConfigurationsRuntime: MapEngineEnvironment,
            mapConnectionManager: MapConnectionManager,
            mapEngineMapThreadManager: MapThreadPriorityObserver,
            elevationLookup: ElevationService
        ): MapEngineImpl = MapEngineImpl(mapConfigurationsRuntime, mapConnectionManager, mapEngineMapThreadManager, elevationLookup, connectionsChangedEnabled = true)

        @JvmStatic
        fun createTileCacheProvider(): AnnotationIdRegistry =
            AnnotationIdRegistry()

        /**
         * Builds a MapEngineImpl from the same arguments and the same true flag as
         * createMapEngine.
         */
        @JvmStatic
        fun createMapEngineForTests(
            mapConfigurationsRuntime: MapEngineEnvironment,
            mapConnectionManager: MapConnectionManager,
            mapEngineMapThreadManager: MapThreadPriorityObserver,
            elevationLookup: ElevationService
        ): MapEngineImpl = MapEngineImpl(mapConfigurationsRuntime, mapConnectionManager, mapEngineMapThreadManager, elevationLookup, connectionsChangedEnabled = true)
    }
}
