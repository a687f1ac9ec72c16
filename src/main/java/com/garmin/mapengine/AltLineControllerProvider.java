package com.garmin.mapengine;

import injection.Factory2;
import injection.ProvisionChecks;
import provision.InstanceProvider;

/**
 * Same shape as LineControllerProvider, but it calls createRouteLineController. Swapping the two
 * changes which line controller gets injected.
 */
public final class AltLineControllerProvider implements Factory2 {
    public final InstanceProvider dependencyProvider;

    public AltLineControllerProvider(InstanceProvider dependencyProvider) {
        super();
        this.dependencyProvider = dependencyProvider;
    }

    public static MapLineController create(MapEnginePreferences dependency) {
        return (MapLineController) ProvisionChecks.checkProvided(MapControllerFactory3.createRouteLineController(dependency));
    }

    public static AltLineControllerProvider of(InstanceProvider dependencyProvider) {
        return new AltLineControllerProvider(dependencyProvider);
    }

    @Override
    public MapLineController get() {
        return create((MapEnginePreferences) dependencyProvider.get());
    }
}
