package com.garmin.mapengine;

import injection.Factory2;
import injection.ProvisionChecks;

/**
 * Stateless singleton. get() delegates to createMapFrameBuffer, so reuse of the MapIdAllocator is
 * decided there.
 */
public final class SnapshotProvider implements Factory2 {
    public static SnapshotProvider getInstance() {
        return Holder.getInstance();
    }

    public static MapIdAllocator createSnapshot() {
        return (MapIdAllocator) ProvisionChecks.checkProvided(MapEngineProviders.createMapFrameBuffer());
    }

    @Override
    public MapIdAllocator get() {
        return createSnapshot();
    }

    public static abstract class Holder {
        public static final SnapshotProvider INSTANCE = new SnapshotProvider();
        public static  SnapshotProvider getInstance() {
            return INSTANCE;
        }
    }
}
