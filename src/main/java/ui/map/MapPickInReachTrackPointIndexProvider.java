/*
 * Gives Dagger a factory for MapPickInReachTrackPointIndex. create() returns one shared factory
 * held by the nested holder class, while get() builds a new index on each call.
 */
package ui.map;

public final class MapPickInReachTrackPointIndexProvider implements dagger.internal.Factory<MapPickInReachTrackPointIndex> {
    public static MapPickInReachTrackPointIndexProvider create() {
        return MapPickInReachTrackPointIndexProviderHolder.getInstance();
    }

    public static MapPickInReachTrackPointIndex createMapPickInReachTrackPointIndex() {
        return new MapPickInReachTrackPointIndex();
    }

    @Override
    public MapPickInReachTrackPointIndex get() {
        return createMapPickInReachTrackPointIndex();
    }

    /* Holds the shared singleton instance. */
    public abstract static class MapPickInReachTrackPointIndexProviderHolder {
        /**
         * Set when the holder class is first initialized, so the shared factory is created lazily
         * under the JVM's class-initialization guarantees.
         */
        public static final MapPickInReachTrackPointIndexProvider instance = new MapPickInReachTrackPointIndexProvider();

        public static MapPickInReachTrackPointIndexProvider getInstance() {
            return instance;
        }
    }
}
