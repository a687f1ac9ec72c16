package ui.map;

import com.garmin.mapengine.MapAnnotationController;

import jg.Provider;

import kf.Factory2;

/**
 * Wraps a single MapAnnotationController provider. Each get() builds a new
 * ElevationProfileMapAnnotationObserver from whatever that provider returns at that moment.
 */
public final class ElevationProfileMapAnnotationObserverFactory implements Factory2 {
    public final Provider annotationControllerProvider;

    public ElevationProfileMapAnnotationObserverFactory(Provider provider) {
        this.annotationControllerProvider = provider;
    }

    public static ElevationProfileMapAnnotationObserverFactory of(Provider provider) {
        return new ElevationProfileMapAnnotationObserverFactory(provider);
    }

    public static ElevationProfileMapAnnotationObserver createElevationProfileMapAnnotationObserver(MapAnnotationController mapAnnotationController) {
        return new ElevationProfileMapAnnotationObserver(mapAnnotationController);
    }

    @Override
    public ElevationProfileMapAnnotationObserver get() {
        // A provider yielding anything other than a MapAnnotationController fails here with
        // ClassCastException.
        return createElevationProfileMapAnnotationObserver((MapAnnotationController) this.annotationControllerProvider.get());
    }
}
