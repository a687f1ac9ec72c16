package com.garmin.mapengine;

import injection.Factory2;
import injection.ProvisionChecks;
import provision.InstanceProvider;

/**
 * Builds a line controller from preferences through createLineController. The route and track
 * providers take the same input and differ only in their factory method.
 */
public final class LineControllerProvider implements Factory2 {
    public final InstanceProvider dependencyProvider;

    public LineControllerProvider(InstanceProvider dependencyProvider) {
        super();
        this.dependencyProvider = dependencyProvider;
    }

    public static MapLineController create(MapEnginePreferences dependency) {
        return (MapLineController) ProvisionChecks.checkProvided(MapControllerFactory3.createLineController(dependency));
    }

    public static LineControllerProvider of(InstanceProvider dependencyProvider) {
        return new LineControllerProvider(dependencyProvider);
    }

    @Override
    public MapLineController get() {
        return create((MapEnginePreferences) dependencyProvider.get());
    }
}
