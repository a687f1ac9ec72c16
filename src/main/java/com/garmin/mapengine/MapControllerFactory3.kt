package com.garmin.mapengine

import geomath.MapViewState

/**
 * Creates controller instances.
 */
internal abstract class MapControllerFactory3 {
    companion object {
        /**
         * Creates an instance of [MapViewState].
         */
        @JvmStatic
        fun createMapViewState(): MapViewState = MapViewState()
        /**
         * Creates an instance of [MapLineController].
         */
        @JvmStatic
        fun createLineController(mapEnginePreferences: MapDataSource): MapLineController =
            MapLineController(mapEnginePreferences)

        /**
         * Creates an instance of [MapLineController].
         */
        @JvmStatic
        fun createRouteLineController(mapEnginePreferences: MapDataSource): MapLineController =
            MapLineController(mapEnginePreferences)

        /**
         * Creates an instance of [AssetTrackingOverlayController].
         */
        @JvmStatic
        fun createAssetTrackingOverlayController(): AssetTrackingOverlayController =
            AssetTrackingOverlayController()

        /**
         * Creates an instance of [MapLineController].
         */
        @JvmStatic
        fun createTrackLineController(mapEnginePreferences: MapDataSource): MapLineController =
            MapLineController(mapEnginePreferences)

        /**
         * Creates an instance of [MapAnnotationController].
         */
        @JvmStatic
        fun createAnnotationController(mapEnginePreferences: MapDataSource): MapAnnotationController =
            MapAnnotationController(mapEnginePreferences)

        /**
         * Creates an instance of [MapAnnotationController].
         */
        @JvmStatic
        fun createOverlayAnnotationController(mapEnginePreferences: MapDataSource): MapAnnotationController =
            MapAnnotationController(mapEnginePreferences)

        /**
         * Creates an instnace of [AssetLabelsOverlayController].
         */
        @JvmStatic
        fun createAssetLabelsOverlayController(): AssetLabelsOverlayController =
            AssetLabelsOverlayController()

        /**
         * Creates an instance of [MapLineController].
         */
        @JvmStatic
        fun createBoundaryLineController(mapEnginePreferences: MapDataSource): MapLineController =
            MapLineController(mapEnginePreferences)

        /**
         * Creates an instance of [MapLineController].
         */
        @JvmStatic
        fun createGridLineController(mapEnginePreferences: MapDataSource): MapLineController =
            MapLineController(mapEnginePreferences)

        /**
         * Creates an instance of [MapLineController].
         */
        @JvmStatic
        fun createContourLineController(mapEnginePreferences: MapDataSource): MapLineController =
            MapLineController(mapEnginePreferences)
    }
}
