package ui.map;

import com.garmin.mapengine.MapAnnotationController;
import com.garmin.mapengine.MapIdAllocator;

import factory.Factory2;

/**
 * Builds a MapAnnotationObserver from ten providers. get() resolves every provider each time and
 * always returns a new observer, never a cached one.
 */
public final class MapAnnotationObserverFactory implements Factory2 {
    public final inject.Provider assetStatePointsProvider;
    public final inject.Provider controllerProvider;
    public final inject.Provider linePointsProvider;
    /**
     * Despite its name, lineDataProvider must yield a MapStateHolder. Any other type makes the
     * cast in get() throw ClassCastException.
     */
    public final inject.Provider lineDataProvider;
    /**
     * mapEngineProvider is cast to MapIdAllocator, so whatever it supplies must implement that
     * interface.
     */
    public final inject.Provider mapEngineProvider;
    public final inject.Provider messagePointsProvider;
    public final inject.Provider settingsRepositoryProvider;
    public final inject.Provider trackPointsProvider;
    public final inject.Provider transformerProvider;
    public final inject.Provider waypointsProvider;

    /**
     * The parameter order here and in create() differs from the alphabetical field order. Wire
     * providers by name, not by position.
     */
    public MapAnnotationObserverFactory(inject.Provider controllerProvider, inject.Provider transformerProvider, inject.Provider waypointsProvider, inject.Provider lineDataProvider, inject.Provider linePointsProvider, inject.Provider assetStatePointsProvider, inject.Provider messagePointsProvider, inject.Provider trackPointsProvider, inject.Provider settingsRepositoryProvider, inject.Provider mapEngineProvider) {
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

    public static MapAnnotationObserverFactory create(inject.Provider controllerProvider, inject.Provider transformerProvider, inject.Provider waypointsProvider, inject.Provider lineDataProvider, inject.Provider linePointsProvider, inject.Provider assetStatePointsProvider, inject.Provider messagePointsProvider, inject.Provider trackPointsProvider, inject.Provider settingsRepositoryProvider, inject.Provider mapEngineProvider) {
        return new MapAnnotationObserverFactory(controllerProvider, transformerProvider, waypointsProvider, lineDataProvider, linePointsProvider, assetStatePointsProvider, messagePointsProvider, trackPointsProvider, settingsRepositoryProvider, mapEngineProvider);
    }

    @Override
    public MapAnnotationObserver get() {
        // Providers are read once each per call, in constructor-argument order. If any get() or
        // cast fails, no observer is built.
        return MapAnnotationObserverFactory.newInstance(((MapAnnotationController)this.controllerProvider.get()), ((WaypointAnnotationDbMapTransformer)this.transformerProvider.get()), ((MapWaypoints)this.waypointsProvider.get()), ((MapStateHolder)this.lineDataProvider.get()), ((MapLinePoints)this.linePointsProvider.get()), ((MapAssetStatePoints)this.assetStatePointsProvider.get()), ((MapMessagePoints)this.messagePointsProvider.get()), ((MapInReachTrackPoints)this.trackPointsProvider.get()), ((MapSettingsRepository)this.settingsRepositoryProvider.get()), ((MapIdAllocator)this.mapEngineProvider.get()));
    }

    /**
     * Builds the observer directly from resolved dependencies, passing each one through unchanged.
     */
    public static MapAnnotationObserver newInstance(MapAnnotationController controller, WaypointAnnotationDbMapTransformer transformer, MapWaypoints waypoints, MapStateHolder stateHolder, MapLinePoints linePoints, MapAssetStatePoints assetStatePoints, MapMessagePoints messagePoints, MapInReachTrackPoints trackPoints, MapSettingsRepository settingsRepository, MapIdAllocator idAllocator) {
        return new MapAnnotationObserver(controller, transformer, waypoints, stateHolder, linePoints, assetStatePoints, messagePoints, trackPoints, settingsRepository, idAllocator);
    }
}
