/*
 * Supplies MapPickMessageIndex objects to Dagger through one shared factory from the nested
 * holder. The factory has no fields, and each get() returns a new MapPickMessageIndex.
 */
package ui.map;

public final class MapPickMessageIndexProvider implements dagger.internal.Factory<MapPickMessageIndex> {
    /**
     * Returns the same factory on every call, because the holder's instance field is static and
     * final.
     */
    public static MapPickMessageIndexProvider create() {
        return MapPickMessageIndexProviderHolder.getInstance();
    }

    public static MapPickMessageIndex createMapPickMessageIndex() {
        return new MapPickMessageIndex();
    }

    @Override
    public MapPickMessageIndex get() {
        return createMapPickMessageIndex();
    }

    /* Holds the shared singleton instance. */
    public abstract static class MapPickMessageIndexProviderHolder {
        public static final MapPickMessageIndexProvider instance = new MapPickMessageIndexProvider();

        public static MapPickMessageIndexProvider getInstance() {
            return instance;
        }
    }
}
