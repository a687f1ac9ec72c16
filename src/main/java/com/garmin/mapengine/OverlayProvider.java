/*
 * Supplies a MapEngineMapThread from MapEngineProviders.createMapEngineMap, using a
 * MapControllerFactory and a MapEngine pulled from two Providers. get reads both providers, casts
 * the values and passes them to the static createOverlay. createOverlay can also be called
 * directly and throws a NullPointerException if the module returns null.
 */
package com.garmin.mapengine;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class OverlayProvider implements Factory {
    public final Provider factoryProvider;

    public final Provider engineProvider;

    public OverlayProvider(Provider factoryProvider, Provider engineProvider) {
        super();
        this.factoryProvider = factoryProvider;
        this.engineProvider = engineProvider;
    }

    public static OverlayProvider create(Provider factoryProvider, Provider engineProvider) {
        return new OverlayProvider(factoryProvider, engineProvider);
    }

    public static MapEngineMapThread createOverlay(MapControllerFactory factory, MapEngine engine) {
        return Preconditions.checkNotNullFromProvides(MapEngineProviders.createMapEngineMap(factory, engine));
    }

    @Override
    public MapEngineMapThread get() {
        return createOverlay((MapControllerFactory) factoryProvider.get(), (MapEngine) engineProvider.get());
    }
}
