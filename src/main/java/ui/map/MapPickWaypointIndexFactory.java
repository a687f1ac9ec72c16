/*
 * Hands out one shared factory whose get() creates a new MapPickWaypointIndex on every call, with
 * no dependencies.
 */
package ui.map;

public final class MapPickWaypointIndexFactory implements dagger.internal.Factory<MapPickWaypointIndex> {

    public static MapPickWaypointIndexFactory create() {
        return InstanceHolder.getInstance();
    }

    public static MapPickWaypointIndex createPickWaypointIndex() {
        return new MapPickWaypointIndex();
    }

    @Override
    public MapPickWaypointIndex get() {
        return createPickWaypointIndex();
    }

    /**
     * INSTANCE is final and set once when the holder class is initialised, so create() returns the
     * same factory every time.
     */
    public static abstract class InstanceHolder {
        public static final MapPickWaypointIndexFactory INSTANCE = new MapPickWaypointIndexFactory();

        public static MapPickWaypointIndexFactory getInstance() {
            return INSTANCE;
        }
    }
}
