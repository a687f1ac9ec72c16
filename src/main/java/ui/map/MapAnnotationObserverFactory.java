/*
 * Dagger factory for MapAnnotationObserver. It holds ten untyped providers, one per constructor
 * argument; get asks each for a value in argument order, casts it to the expected type and passes
 * all ten to newInstance, which calls the constructor. The static create and newInstance let code
 * build either the factory or the observer directly.
 */
package ui.map;

import com.garmin.mapengine.MapAnnotationController;
import com.garmin.mapengine.MapIdAllocator;

public final class MapAnnotationObserverFactory implements dagger.internal.Factory<MapAnnotationObserver> {
    /**
     * Fields are declared alphabetically and untyped; what each must supply is set only by its
     * cast in get.
     */
    public final javax.inject.Provider assetStatePointsProvider;
    public final javax.inject.Provider controllerProvider;
    public final javax.inject.Provider linePointsProvider;
    /**
     * Yields the MapStateHolder that the observer takes as its state holder.
     */
    public final javax.inject.Provider lineDataProvider;
    /**
     * Its value is cast to MapIdAllocator and becomes the observer's id allocator.
     */
    public final javax.inject.Provider mapEngineProvider;
    public final javax.inject.Provider messagePointsProvider;
    public final javax.inject.Provider settingsRepositoryProvider;
    public final javax.inject.Provider trackPointsProvider;
    public final javax.inject.Provider transformerProvider;
    public final javax.inject.Provider waypointsProvider;

    /**
     * Parameter order is controller, transformer, waypoints, line data, line points, asset state
     * points, message points, track points, settings, engine, not the field order; since every
     * parameter is a raw Provider, swapping two still compiles and fails only in get.
     */
    public MapAnnotationObserverFactory(javax.inject.Provider controllerProvider, javax.inject.Provider transformerProvider, javax.inject.Provider waypointsProvider, javax.inject.Provider lineDataProvider, javax.inject.Provider linePointsProvider, javax.inject.Provider assetStatePointsProvider, javax.inject.Provider messagePointsProvider, javax.inject.Provider trackPointsProvider, javax.inject.Provider settingsRepositoryProvider, javax.inject.Provider mapEngineProvider) {
        this.controllerProvider = controllerProvider;
        this.transformerProvider = transformerProvider;
        this.waypointsProvider = waypointsProvider;
        this.lineDataProvider = lineDataProvider;
        this.linePointsProvider = linePointsProvider;
        this.assetStatePointsProvider = assetStatePointsProvider;
        this.messagePointsProvider = messagePointsProvider;
        this.trackPointsProvider = trackPointsProvider;
        this.settingsRepositoryProvider = settingsRepositoryProvider;
        this.mapEngineProvider = mapEngineProvider;
    }

    /**
     * Takes the same order as the constructor and forwards it unchanged.
     */
    public static MapAnnotationObserverFactory create(javax.inject.Provider controllerProvider, javax.inject.Provider transformerProvider, javax.inject.Provider waypointsProvider, javax.inject.Provider lineDataProvider, javax.inject.Provider linePointsProvider, javax.inject.Provider assetStatePointsProvider, javax.inject.Provider messagePointsProvider, javax.inject.Provider trackPointsProvider, javax.inject.Provider settingsRepositoryProvider, javax.inject.Provider mapEngineProvider) {
        return new MapAnnotationObserverFactory(controllerProvider, transformerProvider, waypointsProvider, lineDataProvider, linePointsProvider, assetStatePointsProvider, messagePointsProvider, trackPointsProvider, settingsRepositoryProvider, mapEngineProvider);
    }

    /**
     * Each call resolves all ten providers again; a value of the wrong type throws
     * ClassCastException at its cast, before later providers are asked.
     */
    @Override
    public MapAnnotationObserver get() {
        return MapAnnotationObserverFactory.newInstance(((MapAnnotationController)this.controllerProvider.get()), ((WaypointAnnotationDbMapTransformer)this.transformerProvider.get()), ((MapWaypoints)this.waypointsProvider.get()), ((MapStateHolder)this.lineDataProvider.get()), ((MapLinePoints)this.linePointsProvider.get()), ((MapAssetStatePoints)this.assetStatePointsProvider.get()), ((MapMessagePoints)this.messagePointsProvider.get()), ((MapInReachTrackPoints)this.trackPointsProvider.get()), ((MapSettingsRepository)this.settingsRepositoryProvider.get()), ((MapIdAllocator)this.mapEngineProvider.get()));
    }

    /**
     * Both get and direct callers build the observer through this one path.
     */
    public static MapAnnotationObserver newInstance(MapAnnotationController controller, WaypointAnnotationDbMapTransformer transformer, MapWaypoints waypoints, MapStateHolder stateHolder, MapLinePoints linePoints, MapAssetStatePoints assetStatePoints, MapMessagePoints messagePoints, MapInReachTrackPoints trackPoints, MapSettingsRepository settingsRepository, MapIdAllocator idAllocator) {
        return new MapAnnotationObserver(controller, transformer, waypoints, stateHolder, linePoints, assetStatePoints, messagePoints, trackPoints, settingsRepository, idAllocator);
    }
}
