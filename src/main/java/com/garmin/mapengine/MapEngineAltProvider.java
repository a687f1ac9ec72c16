package com.garmin.mapengine;

import injection.Factory2;
import injection.ProvisionChecks;
import provision.InstanceProvider;

/**
 * Same wiring as MapEngineProvider, but it builds through createMapEngineForTests. Which factory
 * method runs is the only difference between the two providers.
 */
public final class MapEngineAltProvider implements Factory2 {
    public final InstanceProvider engineCoreProvider;

    public final InstanceProvider connectionManagerProvider;

    public final InstanceProvider rendererProvider;

    public final InstanceProvider stateProvider;

    public MapEngineAltProvider(InstanceProvider engineCoreProvider,
                                InstanceProvider connectionManagerProvider,
                                InstanceProvider rendererProvider,
                                InstanceProvider stateProvider) {
        super();
        this.engineCoreProvider = engineCoreProvider;
        this.connectionManagerProvider = connectionManagerProvider;
        this.rendererProvider = rendererProvider;
        this.stateProvider = stateProvider;
    }

    public static MapEngineAltProvider create(InstanceProvider engineCoreProvider,
                                              InstanceProvider connectionManagerProvider,
                                              InstanceProvider rendererProvider,
                                              InstanceProvider stateProvider) {
        return new MapEngineAltProvider(engineCoreProvider, connectionManagerProvider, rendererProvider, stateProvider);
    }

    public static MapEngineImpl createMapEngine(MapEngineEnvironment engineCore,
                                                MapConnectionManager connectionManager,
                                                MapThreadPriorityObserver renderer,
                                                ElevationService state) {
        // Swapping this for createMapEngine would make this provider behave exactly like
        // MapEngineProvider.
        return (MapEngineImpl) ProvisionChecks.checkProvided(MapEngineProviders.createMapEngineForTests(engineCore, connectionManager, renderer, state));
    }

    @Override
    public MapEngineImpl get() {
        // All four providers are resolved again on each call. A miswired provider fails in its
        // cast before any engine is built.
        return createMapEngine((MapEngineEnvironment) engineCoreProvider.get(), (MapConnectionManager) connectionManagerProvider.get(), (MapThreadPriorityObserver) rendererProvider.get(), (ElevationService) stateProvider.get());
    }
}
