/*
 * Builds MapWaypoints for Dagger from three providers. get() pulls a CollectionLineStore, a
 * CollectionFilterRepository and a MapViewConfiguration and hands them, in that order, to the
 * MapWaypoints constructor through createMapWaypoints.
 */
package ui.map;

import com.garmin.explore.library.datastore.CollectionLineStore;

import javax.inject.Provider;

import ui.map.mapsettings.collectionfilters.CollectionFilterRepository;

public final class MapWaypointsFactory implements dagger.internal.Factory<MapWaypoints> {
    public final Provider dataStoreProvider;

    public final Provider filterRepositoryProvider;

    public final Provider configurationProvider;

    /**
     * The first provider must supply the CollectionLineStore, the second the filter repository and
     * the third the MapViewConfiguration.
     */
    public MapWaypointsFactory(Provider provider, Provider provider2, Provider provider3) {
        this.dataStoreProvider = provider;
        this.filterRepositoryProvider = provider2;
        this.configurationProvider = provider3;
    }

    public static MapWaypointsFactory of(Provider provider, Provider provider2, Provider provider3) {
        return new MapWaypointsFactory(provider, provider2, provider3);
    }

    public static MapWaypoints createMapWaypoints(CollectionLineStore collectionLineStore, CollectionFilterRepository collectionFilterRepository, MapViewConfiguration mapViewConfiguration) {
        return new MapWaypoints(collectionLineStore, collectionFilterRepository, mapViewConfiguration);
    }

    @Override
    public MapWaypoints get() {
        // Each call creates a new MapWaypoints, and a provider of the wrong type throws
        // ClassCastException at its cast.
        return createMapWaypoints((CollectionLineStore) this.dataStoreProvider.get(), (CollectionFilterRepository) this.filterRepositoryProvider.get(), (MapViewConfiguration) this.configurationProvider.get());
    }
}
