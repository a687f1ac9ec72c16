/*
 * Supplies ElevationProfileMapAnnotationObserver instances through Dagger's Factory interface. The
 * factory keeps one provider of the annotation controller, and each get() pulls a controller from
 * that provider and passes it to the observer's constructor.
 */
package ui.map;

import com.garmin.mapengine.MapAnnotationController;

public final class ElevationProfileMapAnnotationObserverFactory implements dagger.internal.Factory<ElevationProfileMapAnnotationObserver> {
    public final javax.inject.Provider annotationControllerProvider;

    public ElevationProfileMapAnnotationObserverFactory(javax.inject.Provider provider) {
        this.annotationControllerProvider = provider;
    }

    public static ElevationProfileMapAnnotationObserverFactory of(javax.inject.Provider provider) {
        return new ElevationProfileMapAnnotationObserverFactory(provider);
    }

    public static ElevationProfileMapAnnotationObserver createElevationProfileMapAnnotationObserver(MapAnnotationController mapAnnotationController) {
        return new ElevationProfileMapAnnotationObserver(mapAnnotationController);
    }

    @Override
    public ElevationProfileMapAnnotationObserver get() {
        // The raw provider's result is cast to MapAnnotationController, so a binding of any other
        // type fails here with ClassCastException.
        return createElevationProfileMapAnnotationObserver((MapAnnotationController) this.annotationControllerProvider.get());
    }
}
