package com.garmin.mapengine;

import injection.Factory2;
import injection.ProvisionChecks;
import provision.InstanceProvider;

/**
 * Builds a MapAnnotationController from preferences through createAnnotationController.
 * AltAnnotationControllerProvider takes the same input and differs only in calling
 * createOverlayAnnotationController.
 */
public final class AnnotationControllerProvider implements Factory2 {
    public final InstanceProvider dependencyProvider;

    public AnnotationControllerProvider(InstanceProvider dependencyProvider) {
        super();
        this.dependencyProvider = dependencyProvider;
    }

    public static AnnotationControllerProvider create(InstanceProvider dependencyProvider) {
        return new AnnotationControllerProvider(dependencyProvider);
    }

    public static MapAnnotationController createAnnotationController(MapEnginePreferences dependency) {
        return (MapAnnotationController) ProvisionChecks.checkProvided(MapControllerFactory3.createAnnotationController(dependency));
    }

    @Override
    public MapAnnotationController get() {
        return createAnnotationController((MapEnginePreferences) dependencyProvider.get());
    }
}
