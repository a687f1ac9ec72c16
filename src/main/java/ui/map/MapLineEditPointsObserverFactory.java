package ui.map;

import com.garmin.mapengine.MapAnnotationController;
import com.garmin.mapengine.MapIdAllocator;

import inject.Provider;

import factory.Factory2;

/**
 * Every get() creates a new MapLineEditPointsObserver from freshly resolved providers.
 */
public final class MapLineEditPointsObserverFactory implements Factory2 {
    /**
     * Despite its name, this must yield a MapIdAllocator. Any other type fails with
     * ClassCastException inside get().
     */
    public final Provider listenerProvider;
    public final Provider controllerProvider;

    public MapLineEditPointsObserverFactory(Provider listenerProvider, Provider controllerProvider) {
        this.listenerProvider = listenerProvider;
        this.controllerProvider = controllerProvider;
    }

    public static MapLineEditPointsObserverFactory newInstance(Provider listenerProvider, Provider controllerProvider) {
        return new MapLineEditPointsObserverFactory(listenerProvider, controllerProvider);
    }

    public static MapLineEditPointsObserver createObserver(MapIdAllocator mapIdAllocator, MapAnnotationController mapAnnotationController) {
        return new MapLineEditPointsObserver(mapIdAllocator, mapAnnotationController);
    }

    @Override
    public MapLineEditPointsObserver get() {
        return createObserver((MapIdAllocator) this.listenerProvider.get(), (MapAnnotationController) this.controllerProvider.get());
    }
}
