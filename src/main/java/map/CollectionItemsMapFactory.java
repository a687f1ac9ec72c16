/*
 * Creates a MapViewConfigurationProvider for a CollectionItemsFragment: get obtains the fragment
 * from the provider on every call, and provideMap adapts it through
 * CollectionItemsMapHostAdapter.asMapHost.
 */
package map;

import javax.inject.Provider;

import ui.collection.collectionitems.CollectionItemsFragment;
import ui.map.MapViewConfigurationProvider;

public final class CollectionItemsMapFactory implements dagger.internal.Factory<MapViewConfigurationProvider> {
    public final Provider provider;

    public CollectionItemsMapFactory(Provider provider) {
        this.provider = provider;
    }

    public static CollectionItemsMapFactory create(Provider provider) {
        return new CollectionItemsMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(CollectionItemsFragment collectionItemsFragment) {
        // checkNotNullFromProvides throws a NullPointerException on a null adapter result, so get
        // never returns null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(CollectionItemsMapHostAdapter.asMapHost(collectionItemsFragment));
    }

    @Override
    public MapViewConfigurationProvider get() {
        return provideMap((CollectionItemsFragment) provider.get());
    }
}
