package com.garmin.mapengine;

import injection.Factory2;
import injection.ProvisionChecks;
import provision.InstanceProvider;

/**
 * Same shape as AnnotationControllerProvider, but it calls createOverlayAnnotationController.
 * Swapping the two changes which annotation controller gets injected.
 */
public final class AltAnnotationControllerProvider implements Factory2 {
    public final InstanceProvider dependencyProvider;

    public AltAnnotationControllerProvider(InstanceProvider dependencyProvider) {
        super();
        this.dependencyProvider = dependencyProvider;
    }

    public static AltAnnotationControllerProvider create(InstanceProvider dependencyProvider) {
        return new AltAnnotationControllerProvider(dependencyProvider);
    }

    public static MapAnnotationController createAnnotationController(MapEnginePreferences dependency) {
        return (MapAnnotationController) ProvisionChecks.checkProvided(MapControllerFactory3.createOverlayAnnotationController(dependency));
    }

    @Override
    public MapAnnotationController get() {
        return createAnnotationController((MapEnginePreferences) dependencyProvider.get());
    }
}
