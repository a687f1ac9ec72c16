/*
 * A singleton Dagger Factory whose get returns the result of
 * MapControllerFactory3.createMapViewState, null-checked and cast to AnnotationIdRegistry. The
 * factory comes from Holder.INSTANCE, and nothing is cached between get calls.
 */
package com.garmin.mapengine;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewControllerProvider implements Factory {
    public static AnnotationIdRegistry createViewController() {
        // If the returned object is not an AnnotationIdRegistry, the cast throws a
        // ClassCastException.
        return (AnnotationIdRegistry) Preconditions.checkNotNullFromProvides(MapControllerFactory3.createMapViewState());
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
