/*
 * Assembles MapLinePoints for Dagger from six providers stored in final fields. Each get() reads
 * every provider once, casts the results and passes them to createMapLinePoints, which calls the
 * MapLinePoints constructor with the same six values in the same order.
 */
package ui.map;

import com.garmin.explore.library.datastore.CollectionLineStore;
import com.garmin.mapengine.MapIdAllocator;

import javax.inject.Provider;

import librarydata.LineDataStore;

import ui.details.point.LinePointUtils;
import ui.map.mapsettings.collectionfilters.CollectionFilterRepository;

public final class MapLinePointsFactory implements dagger.internal.Factory<MapLinePoints> {
    public final Provider dataStoreProvider;

    public final Provider dataSourceProvider;

    public final Provider mapProvider;

    public final Provider utilsProvider;

    public final Provider filterRepositoryProvider;

    public final Provider configurationProvider;

    /**
     * The six providers must supply, in order, a CollectionLineStore, a LineDataStore, a
     * MapIdAllocator, a LinePointUtils, a CollectionFilterRepository and a MapViewConfiguration.
     * The fields dataStoreProvider, dataSourceProvider, mapProvider, utilsProvider,
     * filterRepositoryProvider and configurationProvider follow that same order.
     */
    public MapLinePointsFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6) {
        this.dataStoreProvider = provider;
        this.dataSourceProvider = provider2;
        this.mapProvider = provider3;
        this.utilsProvider = provider4;
        this.filterRepositoryProvider = provider5;
        this.configurationProvider = provider6;
    }

    public static MapLinePointsFactory of(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6) {
        return new MapLinePointsFactory(provider, provider2, provider3, provider4, provider5, provider6);
    }

    /**
     * The method is static, so a caller that already holds all six dependencies can build a
     * MapLinePoints without any providers.
     */
    public static MapLinePoints createMapLinePoints(CollectionLineStore collectionLineStore, LineDataStore lineDataStore, MapIdAllocator mapIdAllocator, LinePointUtils linePointUtils, CollectionFilterRepository collectionFilterRepository, MapViewConfiguration mapViewConfiguration) {
        return new MapLinePoints(collectionLineStore, lineDataStore, mapIdAllocator, linePointUtils, collectionFilterRepository, mapViewConfiguration);
    }

    @Override
    public MapLinePoints get() {
        // Nothing is cached between calls, so each get() returns a separate MapLinePoints.
        return createMapLinePoints((CollectionLineStore) this.dataStoreProvider.get(), (LineDataStore) this.dataSourceProvider.get(), (MapIdAllocator) this.mapProvider.get(), (LinePointUtils) this.utilsProvider.get(), (CollectionFilterRepository) this.filterRepositoryProvider.get(), (MapViewConfiguration) this.configurationProvider.get());
    }
}
