package com.garmin.mapengine;

import injection.Factory2;
import injection.ProvisionChecks;
import provision.InstanceProvider;

/**
 * The third line-controller provider, built through createTrackLineController. It takes the same
 * MapEnginePreferences as the other two, so only the factory method tells them apart.
 */
public final class LineControllerFactoryProvider implements Factory2 {
    public final InstanceProvider dependencyProvider;

    public LineControllerFactoryProvider(InstanceProvider dependencyProvider) {
        super();
        this.dependencyProvider = dependencyProvider;
    }

    public static LineControllerFactoryProvider create(InstanceProvider dependencyProvider) {
        return new LineControllerFactoryProvider(dependencyProvider);
    }

    public static MapLineController createLineController(MapEnginePreferences dependency) {
        return (MapLineController) ProvisionChecks.checkProvided(MapControllerFactory3.createTrackLineController(dependency));
    }

    @Override
    public MapLineController get() {
        return createLineController((MapEnginePreferences) dependencyProvider.get());
    }
}
