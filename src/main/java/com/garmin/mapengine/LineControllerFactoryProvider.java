package com.garmin.mapengine;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The third line-controller provider, built through createTrackLineController. It takes the same
 * MapDataSource as the other two, so only the factory method tells them apart.
 */
public final class LineControllerFactoryProvider implements Factory {
    public final Provider dependencyProvider;

    public LineControllerFactoryProvider(Provider dependencyProvider) {
        super();
        this.dependencyProvider = dependencyProvider;
    }

    public static LineControllerFactoryProvider create(Provider dependencyProvider) {
        return new LineControllerFactoryProvider(dependencyProvider);
    }

    public static MapLineController createLineController(MapDataSource dependency) {
        return Preconditions.checkNotNullFromProvides(MapControllerFactory3.createTrackLineController(dependency));
    }

    @Override
    public MapLineController get() {
        return createLineController((MapDataSource) dependencyProvider.get());
    }
}
