package map;

import jg.a_2;

import ui.collection.collectionitems.CollectionItemsFragment;
import ui.map.MapViewConfigurationProvider;

/**
 * Supplies the map configuration provider for CollectionItemsFragment.
 */
public final class CollectionItemsMapFactory implements kf.e_2 {
    public final a_2 provider;

    public CollectionItemsMapFactory(a_2 provider) {
        this.provider = provider;
    }

    public static CollectionItemsMapFactory create(a_2 provider) {
        return new CollectionItemsMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(CollectionItemsFragment collectionItemsFragment) {
        return (MapViewConfigurationProvider) kf.h_2.f(CollectionItemsMapHostAdapter.asMapHost(collectionItemsFragment));
    }

    /**
     * Reads the fragment on every call; anything other than a CollectionItemsFragment throws
     * ClassCastException.
     */
    @Override
    public MapViewConfigurationProvider get() {
        return provideMap((CollectionItemsFragment) provider.get());
    }
}
