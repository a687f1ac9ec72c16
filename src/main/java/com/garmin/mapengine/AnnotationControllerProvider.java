/*
 * Supplies a MapAnnotationController from MapControllerFactory3.createAnnotationController, using
 * a MapDataSource pulled from the injected Provider. It matches AltAnnotationControllerProvider in
 * shape and takes the same input, so only the factory method it calls sets the two apart.
 */
package com.garmin.mapengine;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AnnotationControllerProvider implements Factory {
    public final Provider dependencyProvider;

    public AnnotationControllerProvider(Provider dependencyProvider) {
        super();
        this.dependencyProvider = dependencyProvider;
    }

    public static AnnotationControllerProvider create(Provider dependencyProvider) {
        return new AnnotationControllerProvider(dependencyProvider);
    }

    public static MapAnnotationController createAnnotationController(MapDataSource dependency) {
        // A null controller makes checkNotNullFromProvides throw a NullPointerException instead of
        // returning.
        return Preconditions.checkNotNullFromProvides(MapControllerFactory3.createAnnotationController(dependency));
    }

    @Override
    public MapAnnotationController get() {
        return createAnnotationController((MapDataSource) dependencyProvider.get());
    }
}
