package com.garmin.mapengine;

import injection.Factory2;
import injection.ProvisionChecks;

/**
 * Stateless singleton. The cast to AnnotationIdRegistry fails at runtime if createMapViewState
 * returns another type.
 */
public final class ViewControllerProvider implements Factory2 {
    public static AnnotationIdRegistry createViewController() {
        return (AnnotationIdRegistry) ProvisionChecks.checkProvided(MapControllerFactory3.createMapViewState());
    }

    public static ViewControllerProvider getInstance() {
        return Holder.getInstance();
    }

    @Override
    public AnnotationIdRegistry get() {
        return createViewController();
    }

    public static abstract class Holder {
        public static final ViewControllerProvider INSTANCE = new ViewControllerProvider();
        public static  ViewControllerProvider getInstance() {
            return INSTANCE;
        }
    }
}
