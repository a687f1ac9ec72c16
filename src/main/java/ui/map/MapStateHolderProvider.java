/*
 * Gives Dagger a factory for MapStateHolder. create() returns the single factory stored in the
 * nested holder, and each get() constructs a new MapStateHolder with no arguments.
 */
package ui.map;

public final class MapStateHolderProvider implements dagger.internal.Factory<MapStateHolder> {
    public static MapStateHolderProvider create() {
        return MapStateHolderProviderHolder.getInstance();
    }

    public static MapStateHolder createMapStateHolder() {
        return new MapStateHolder();
    }

    @Override
    public MapStateHolder get() {
        return createMapStateHolder();
    }

    /* Holds the shared singleton instance. */
    public abstract static class MapStateHolderProviderHolder {
        /**
         * Created once, when the holder class is first initialized.
         */
        public static final MapStateHolderProvider instance = new MapStateHolderProvider();

        public static MapStateHolderProvider getInstance() {
            return instance;
        }
    }
}
