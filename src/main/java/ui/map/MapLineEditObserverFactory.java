/*
 * Produces MapLineEditObserver instances for Dagger by combining three providers. get() pulls an
 * AnnotationIdRegistry, a MapLineController and a MapStyleProvider, in that order, and passes them
 * to the observer's constructor through createMapLineEditObserver.
 */
package ui.map;

import com.garmin.mapengine.AnnotationIdRegistry;
import com.garmin.mapengine.MapLineController;
import com.garmin.mapengine.MapStyleProvider;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class MapLineEditObserverFactory implements Factory<MapLineEditObserver> {
    public final Provider c3Provider;

    public final Provider lineControllerProvider;

    public final Provider e3Provider;

    /**
     * Provider order is fixed: first the AnnotationIdRegistry source held as c3Provider, then the
     * line controller source, then the MapStyleProvider source held as e3Provider.
     */
    public MapLineEditObserverFactory(Provider provider, Provider provider2, Provider provider3) {
        this.c3Provider = provider;
        this.lineControllerProvider = provider2;
        this.e3Provider = provider3;
    }

    public static MapLineEditObserverFactory of(Provider provider, Provider provider2, Provider provider3) {
        return new MapLineEditObserverFactory(provider, provider2, provider3);
    }

    public static MapLineEditObserver createMapLineEditObserver(AnnotationIdRegistry annotationIdRegistry, MapLineController mapLineController, MapStyleProvider mapStyleProvider) {
        return new MapLineEditObserver(annotationIdRegistry, mapLineController, mapStyleProvider);
    }

    @Override
    public MapLineEditObserver get() {
        // A new observer is built on every call, and each cast throws ClassCastException if a
        // provider supplies the wrong type.
        return createMapLineEditObserver((AnnotationIdRegistry) this.c3Provider.get(), (MapLineController) this.lineControllerProvider.get(), (MapStyleProvider) this.e3Provider.get());
    }
}
