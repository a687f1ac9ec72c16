/*
 * Supplies a MapAnnotationController that MapControllerFactory3.createOverlayAnnotationController
 * builds from a MapDataSource. get takes the source from the injected Provider and then calls the
 * static createAnnotationController, which callers can also use directly with a source they
 * already hold.
 */
package com.garmin.mapengine;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AltAnnotationControllerProvider implements Factory {
    public final Provider dependencyProvider;

    public AltAnnotationControllerProvider(Provider dependencyProvider) {
        super();
        this.dependencyProvider = dependencyProvider;
    }

    public static AltAnnotationControllerProvider create(Provider dependencyProvider) {
        return new AltAnnotationControllerProvider(dependencyProvider);
    }

    public static MapAnnotationController createAnnotationController(MapDataSource dependency) {
        // checkNotNullFromProvides throws a NullPointerException if the factory method returns
        // null, so callers never receive null.
        return Preconditions.checkNotNullFromProvides(MapControllerFactory3.createOverlayAnnotationController(dependency));
    }

    @Override
    public MapAnnotationController get() {
        return createAnnotationController((MapDataSource) dependencyProvider.get());
    }
}
