/*
 * A singleton Dagger Factory whose get returns a MapIdAllocator, obtained on each call from
 * MapEngineProviders.createMapFrameBuffer through createSnapshot. A null result throws a
 * NullPointerException.
 */
package com.garmin.mapengine;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SnapshotProvider implements Factory {
    public static SnapshotProvider getInstance() {
        return Holder.getInstance();
    }

    public static MapIdAllocator createSnapshot() {
        return Preconditions.checkNotNullFromProvides(MapEngineProviders.createMapFrameBuffer());
    }

    @Override
    public MapIdAllocator get() {
        return createSnapshot();
    }

    /**
     * INSTANCE is created once when Holder initializes, so getInstance always returns the same
     * factory.
     */
    public static abstract class Holder {
        public static final SnapshotProvider INSTANCE = new SnapshotProvider();
        public static  SnapshotProvider getInstance() {
            return INSTANCE;
        }
    }
}
