/*
 * Builds a new MapLines on each get() from four dependencies: a CollectionLineStore, a
 * CollectionFilterRepository, a LineDao and a MapViewConfiguration. The providers are stored at
 * construction and resolved only inside get(), then passed in fixed order through createMapLines.
 */
package ui.map;

import app.library.entity.LineDao;

import com.garmin.explore.library.datastore.CollectionLineStore;

import javax.inject.Provider;

import ui.map.mapsettings.collectionfilters.CollectionFilterRepository;

public final class MapLinesFactory implements dagger.internal.Factory<MapLines> {
    public final Provider datastoreProvider;
    public final Provider collectionFilterRepositoryProvider;
    /**
     * Must yield a LineDao, and datastoreProvider must yield a CollectionLineStore; both types are
     * enforced only by the casts in get().
     */
    public final Provider dataProvider;
    public final Provider mapConfigurationProvider;

    public MapLinesFactory(Provider datastoreProvider, Provider collectionFilterRepositoryProvider, Provider dataProvider, Provider mapConfigurationProvider) {
        this.datastoreProvider = datastoreProvider;
        this.collectionFilterRepositoryProvider = collectionFilterRepositoryProvider;
        this.dataProvider = dataProvider;
        this.mapConfigurationProvider = mapConfigurationProvider;
    }

    public static MapLinesFactory newInstance(Provider datastoreProvider, Provider collectionFilterRepositoryProvider, Provider dataProvider, Provider mapConfigurationProvider) {
        return new MapLinesFactory(datastoreProvider, collectionFilterRepositoryProvider, dataProvider, mapConfigurationProvider);
    }

    public static MapLines createMapLines(CollectionLineStore collectionLineStore, CollectionFilterRepository collectionFilterRepository, LineDao lineDao, MapViewConfiguration mapViewConfiguration) {
        return new MapLines(collectionLineStore, collectionFilterRepository, lineDao, mapViewConfiguration);
    }

    @Override
    public MapLines get() {
        // Arguments are evaluated left to right, so the store is fetched first and the
        // configuration last; if any provider throws, the remaining ones are not called.
        return createMapLines((CollectionLineStore) this.datastoreProvider.get(), (CollectionFilterRepository) this.collectionFilterRepositoryProvider.get(), (LineDao) this.dataProvider.get(), (MapViewConfiguration) this.mapConfigurationProvider.get());
    }
}
