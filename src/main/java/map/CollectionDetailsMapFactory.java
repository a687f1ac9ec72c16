/*
 * Maps a CollectionDetailsFragment to its MapViewConfigurationProvider: get casts the value of the
 * raw provider, and provideMap hands it to
 * CollectionDetailsMapHost.provideMapViewConfigurationProvider.
 */
package map;

import javax.inject.Provider;

import ui.compose.saved.collections.CollectionDetailsFragment;
import ui.map.MapViewConfigurationProvider;

public final class CollectionDetailsMapFactory implements dagger.internal.Factory<MapViewConfigurationProvider> {
    public final Provider provider;

    public CollectionDetailsMapFactory(Provider provider) {
        this.provider = provider;
    }

    public static CollectionDetailsMapFactory create(Provider provider) {
        return new CollectionDetailsMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(CollectionDetailsFragment collectionDetailsFragment) {
        // Because provideMap is static, it can also be called directly without a factory. A null
        // result ends in a NullPointerException from checkNotNullFromProvides.
        return dagger.internal.Preconditions.checkNotNullFromProvides(CollectionDetailsMapHost.provideMapViewConfigurationProvider(collectionDetailsFragment));
    }

    @Override
    public MapViewConfigurationProvider get() {
        return provideMap((CollectionDetailsFragment) provider.get());
    }
}
