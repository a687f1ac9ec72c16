/*
 * Supplies a MapLineController built by MapControllerFactory3.createRouteLineController from a
 * MapDataSource. Here of builds the factory and create builds the controller, which is the reverse
 * of the annotation providers. get reads the Provider and then calls create.
 */
package com.garmin.mapengine;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AltLineControllerProvider implements Factory {
    public final Provider dependencyProvider;

    public AltLineControllerProvider(Provider dependencyProvider) {
        super();
        this.dependencyProvider = dependencyProvider;
    }

    public static MapLineController create(MapDataSource dependency) {
        return Preconditions.checkNotNullFromProvides(MapControllerFactory3.createRouteLineController(dependency));
    }

    public static AltLineControllerProvider of(Provider dependencyProvider) {
        return new AltLineControllerProvider(dependencyProvider);
    }

    @Override
    public MapLineController get() {
        // The raw Provider's value is cast, so anything that is not a MapDataSource throws
        // ClassCastException at this point.
        return create((MapDataSource) dependencyProvider.get());
    }
}
