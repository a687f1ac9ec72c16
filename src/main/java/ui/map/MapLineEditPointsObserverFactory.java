/*
 * Creates a fresh MapLineEditPointsObserver on each get() from a MapIdAllocator and a
 * MapAnnotationController supplied by two raw providers.
 */
package ui.map;

import com.garmin.mapengine.MapAnnotationController;
import com.garmin.mapengine.MapIdAllocator;

public final class MapLineEditPointsObserverFactory implements dagger.internal.Factory<MapLineEditPointsObserver> {
    /**
     * Must yield a MapIdAllocator; get() casts its result to that type and fails with
     * ClassCastException otherwise.
     */
    public final javax.inject.Provider listenerProvider;
    public final javax.inject.Provider controllerProvider;

    public MapLineEditPointsObserverFactory(javax.inject.Provider listenerProvider, javax.inject.Provider controllerProvider) {
        this.listenerProvider = listenerProvider;
        this.controllerProvider = controllerProvider;
    }

    public static MapLineEditPointsObserverFactory newInstance(javax.inject.Provider listenerProvider, javax.inject.Provider controllerProvider) {
        return new MapLineEditPointsObserverFactory(listenerProvider, controllerProvider);
    }

    public static MapLineEditPointsObserver createObserver(MapIdAllocator mapIdAllocator, MapAnnotationController mapAnnotationController) {
        return new MapLineEditPointsObserver(mapIdAllocator, mapAnnotationController);
    }

    @Override
    public MapLineEditPointsObserver get() {
        // The allocator provider is resolved first, then the controller provider; neither result
        // is stored, so every call asks both providers again.
        return createObserver((MapIdAllocator) this.listenerProvider.get(), (MapAnnotationController) this.controllerProvider.get());
    }
}
