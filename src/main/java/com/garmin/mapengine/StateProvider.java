/*
 * A singleton Dagger Factory whose get calls createState. createState returns the SharedState
 * produced by MapEngineProviders.createMapFileLock and throws a NullPointerException on null.
 */
package com.garmin.mapengine;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StateProvider implements Factory {
    public static StateProvider getInstance() {
        return Holder.getInstance();
    }

    public static SharedState createState() {
        return Preconditions.checkNotNullFromProvides(MapEngineProviders.createMapFileLock());
    }

    @Override
    public SharedState get() {
        return createState();
    }

    /**
     * Holder's INSTANCE is the single factory that every getInstance call returns.
     */
    public static abstract class Holder {
        public static final StateProvider INSTANCE = new StateProvider();
        public static  StateProvider getInstance() {
            return INSTANCE;
        }
    }
}
