/*
 * Builds a MapEngineImpl through MapEngineProviders.createMapEngineForTests from four inputs, each
 * read from its own Provider. The constructor and create only store the providers. get pulls one
 * value from each provider, casts it and passes all four to the static createMapEngine. That
 * method calls the module and rejects a null result.
 */
package com.garmin.mapengine;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MapEngineAltProvider implements Factory {
    /**
     * As the casts in get show, engineCoreProvider yields a MapEngineEnvironment,
     * connectionManagerProvider a MapConnectionManager, rendererProvider a
     * MapThreadPriorityObserver and stateProvider an ElevationService.
     */
    public final Provider engineCoreProvider;

    public final Provider connectionManagerProvider;

    public final Provider rendererProvider;

    public final Provider stateProvider;

    public MapEngineAltProvider(Provider engineCoreProvider,
                                Provider connectionManagerProvider,
                                Provider rendererProvider,
                                Provider stateProvider) {
        super();
        this.engineCoreProvider = engineCoreProvider;
        this.connectionManagerProvider = connectionManagerProvider;
        this.rendererProvider = rendererProvider;
        this.stateProvider = stateProvider;
    }

    public static MapEngineAltProvider create(Provider engineCoreProvider,
                                              Provider connectionManagerProvider,
                                              Provider rendererProvider,
                                              Provider stateProvider) {
        return new MapEngineAltProvider(engineCoreProvider, connectionManagerProvider, rendererProvider, stateProvider);
    }

    public static MapEngineImpl createMapEngine(MapEngineEnvironment engineCore,
                                                MapConnectionManager connectionManager,
                                                MapThreadPriorityObserver renderer,
                                                ElevationService state) {
        // This calls createMapEngineForTests, while MapEngineProvider calls createMapEngine with
        // the same four arguments in the same order. A null result throws a NullPointerException.
        return Preconditions.checkNotNullFromProvides(MapEngineProviders.createMapEngineForTests(engineCore, connectionManager, renderer, state));
    }

    @Override
    public MapEngineImpl get() {
        // Every get call asks each Provider again, in field order. A value of the wrong type fails
        // its cast with a ClassCastException before the engine is built.
        return createMapEngine((MapEngineEnvironment) engineCoreProvider.get(), (MapConnectionManager) connectionManagerProvider.get(), (MapThreadPriorityObserver) rendererProvider.get(), (ElevationService) stateProvider.get());
    }
}
