package map;

import jg.a_2;

import ui.compose.saved.collections.CollectionDetailsFragment;
import ui.map.MapViewConfigurationProvider;

/**
 * Supplies the map configuration provider for CollectionDetailsFragment.
 */
public final class CollectionDetailsMapFactory implements kf.e_2 {
    public final a_2 provider;

    public CollectionDetailsMapFactory(a_2 provider) {
        this.provider = provider;
    }

    public static CollectionDetailsMapFactory create(a_2 provider) {
        return new CollectionDetailsMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(CollectionDetailsFragment collectionDetailsFragment) {
        return (MapViewConfigurationProvider) kf.h_2.f(CollectionDetailsMapHost.toMapHost(collectionDetailsFragment));
    }

    /**
     * Reads the fragment on every call; anything other than a CollectionDetailsFragment throws
     * ClassCastException.
     */
    @Override
    public MapViewConfigurationProvider get() {
        return provideMap((CollectionDetailsFragment) provider.get());
    }
}
