/*
 * Builds a MapEngineImpl through MapEngineProviders.createMapEngine from four Provider-held
 * inputs. The constructor and create only store the providers. Each get call reads all four
 * providers, casts the values and passes them to the static createMapEngine. That method forwards
 * them to the module and rejects a null result.
 */
package com.garmin.mapengine;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MapEngineProvider implements Factory {
    /**
     * As the casts in get show, engineCoreProvider yields a MapEngineEnvironment,
     * connectionManagerProvider a MapConnectionManager, rendererProvider a
     * MapThreadPriorityObserver and stateProvider an ElevationService.
     */
    public final Provider engineCoreProvider;

    public final Provider connectionManagerProvider;

    public final Provider rendererProvider;

    public final Provider stateProvider;

    public MapEngineProvider(Provider engineCoreProvider,
                             Provider connectionManagerProvider,
                             Provider rendererProvider,
                             Provider stateProvider) {
        super();
        this.engineCoreProvider = engineCoreProvider;
        this.connectionManagerProvider = connectionManagerProvider;
        this.rendererProvider = rendererProvider;
        this.stateProvider = stateProvider;
    }

    public static MapEngineProvider create(Provider engineCoreProvider,
                                           Provider connectionManagerProvider,
                                           Provider rendererProvider,
                                           Provider stateProvider) {
        return new MapEngineProvider(engineCoreProvider, connectionManagerProvider, rendererProvider, stateProvider);
    }

    public static MapEngineImpl createMapEngine(MapEngineEnvironment engineCore,
                                                MapConnectionManager connectionManager,
                                                MapThreadPriorityObserver renderer,
                                                ElevationService state) {
        // The argument order must match the MapEngineProviders.createMapEngine signature.
        // checkNotNullFromProvides throws a NullPointerException instead of returning null.
        return Preconditions.checkNotNullFromProvides(MapEngineProviders.createMapEngine(engineCore, connectionManager, renderer, state));
    }

    @Override
    public MapEngineImpl get() {
        // Each call fetches fresh values from all four providers. A value of the wrong type throws
        // a ClassCastException at its cast.
        return createMapEngine((MapEngineEnvironment) engineCoreProvider.get(), (MapConnectionManager) connectionManagerProvider.get(), (MapThreadPriorityObserver) rendererProvider.get(), (ElevationService) stateProvider.get());
    }
}
