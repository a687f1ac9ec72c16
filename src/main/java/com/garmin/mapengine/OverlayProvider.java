package com.garmin.mapengine;

import injection.Factory2;
import injection.ProvisionChecks;
import provision.InstanceProvider;

/**
 * Builds a MapEngineMapThread from a controller factory and an engine. Both providers are resolved
 * on every get().
 */
public final class OverlayProvider implements Factory2 {
    public final InstanceProvider factoryProvider;

    public final InstanceProvider engineProvider;

    public OverlayProvider(InstanceProvider factoryProvider, InstanceProvider engineProvider) {
        super();
        this.factoryProvider = factoryProvider;
        this.engineProvider = engineProvider;
    }

    public static OverlayProvider create(InstanceProvider factoryProvider, InstanceProvider engineProvider) {
        return new OverlayProvider(factoryProvider, engineProvider);
    }

    public static MapEngineMapThread createOverlay(MapControllerFactory factory, MapEngine engine) {
        return (MapEngineMapThread) ProvisionChecks.checkProvided(MapEngineProviders.createMapEngineMap(factory, engine));
    }

    @Override
    public MapEngineMapThread get() {
        // The factory comes first and the engine second. Swapped providers fail in the casts at
        // runtime.
        return createOverlay((MapControllerFactory) factoryProvider.get(), (MapEngine) engineProvider.get());
    }
}
