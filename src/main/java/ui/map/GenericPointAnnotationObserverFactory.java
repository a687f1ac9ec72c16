/*
 * Builds GenericPointAnnotationObserver objects for Dagger: get() asks the stored provider for a
 * MapAnnotationController and passes it to createGenericPointAnnotationObserver, which calls the
 * constructor.
 */
package ui.map;

import com.garmin.mapengine.MapAnnotationController;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class GenericPointAnnotationObserverFactory implements Factory<GenericPointAnnotationObserver> {
    public final Provider annotationControllerProvider;

    public GenericPointAnnotationObserverFactory(Provider provider) {
        this.annotationControllerProvider = provider;
    }

    public static GenericPointAnnotationObserverFactory of(Provider provider) {
        return new GenericPointAnnotationObserverFactory(provider);
    }

    public static GenericPointAnnotationObserver createGenericPointAnnotationObserver(MapAnnotationController mapAnnotationController) {
        return new GenericPointAnnotationObserver(mapAnnotationController);
    }

    @Override
    public GenericPointAnnotationObserver get() {
        // Each call fetches from the provider again and returns a new observer, and the cast
        // throws ClassCastException if the provider yields another type.
        return createGenericPointAnnotationObserver((MapAnnotationController) this.annotationControllerProvider.get());
    }
}
