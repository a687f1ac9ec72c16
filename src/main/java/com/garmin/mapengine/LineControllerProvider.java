/*
 * Supplies a MapLineController from MapControllerFactory3.createLineController for a MapDataSource
 * taken from the Provider. As in AltLineControllerProvider, of builds the factory and the static
 * create builds the controller.
 */
package com.garmin.mapengine;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LineControllerProvider implements Factory {
    public final Provider dependencyProvider;

    public LineControllerProvider(Provider dependencyProvider) {
        super();
        this.dependencyProvider = dependencyProvider;
    }

    public static MapLineController create(MapDataSource dependency) {
        // A null controller throws a NullPointerException through checkNotNullFromProvides.
        return Preconditions.checkNotNullFromProvides(MapControllerFactory3.createLineController(dependency));
    }

    public static LineControllerProvider of(Provider dependencyProvider) {
        return new LineControllerProvider(dependencyProvider);
    }

    @Override
    public MapLineController get() {
        return create((MapDataSource) dependencyProvider.get());
    }
}
