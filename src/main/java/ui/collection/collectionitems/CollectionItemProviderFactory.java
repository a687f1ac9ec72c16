/*
 * Dagger factory for CollectionItemProvider. It keeps eleven providers, and on each get it pulls
 * one value from every provider, casts it to the matching constructor parameter type and builds a
 * new CollectionItemProvider. createProvider does only the construction and can be called with
 * ready values.
 */
package ui.collection.collectionitems;

import android.content.Context;
import android.content.res.Resources;

import com.garmin.explore.library.datastore.CollectionLineStore;
import com.garmin.mapengine.MapDataSource;

import geomath.TileSource;

import javax.inject.Provider;

import dagger.internal.Factory;

import librarydata.LineDataStore;

import ui.collection.CollectionDbToUiConverter;
import ui.collection.library.LineStatsManager;
import ui.collection.library.LinePointDerivedDataCache;
import ui.details.MapInsets;

public final class CollectionItemProviderFactory implements Factory<CollectionItemProvider> {
    /**
     * The fields are typed Provider<?> and filled from raw parameters, so only the casts in get
     * check the types; a provider of the wrong type throws ClassCastException there.
     */
    public final Provider<?> contextProvider;
    public final Provider<?> converterProvider;
    public final Provider<?> dataStoreProvider;
    public final Provider<?> detailsProvider;
    public final Provider<?> geoProvider;
    public final Provider<?> itemAdapterProvider;
    public final Provider<?> libraryProvider;
    public final Provider<?> lineStatsProvider;
    public final Provider<?> mapProvider;
    public final Provider<?> resourcesProvider;
    public final Provider<?> statsProvider;

    /**
     * The parameter order, not the alphabetical field order, fixes the mapping: data store, line
     * stats, library, item adapter, converter, map, geo, resources, context, details, stats.
     */
    public CollectionItemProviderFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8, Provider provider9, Provider provider10, Provider provider11) {
        this.dataStoreProvider = provider;
        this.lineStatsProvider = provider2;
        this.libraryProvider = provider3;
        this.itemAdapterProvider = provider4;
        this.converterProvider = provider5;
        this.mapProvider = provider6;
        this.geoProvider = provider7;
        this.resourcesProvider = provider8;
        this.contextProvider = provider9;
        this.detailsProvider = provider10;
        this.statsProvider = provider11;
    }

    public static CollectionItemProviderFactory create(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8, Provider provider9, Provider provider10, Provider provider11) {
        return new CollectionItemProviderFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11);
    }

    @Override
    public CollectionItemProvider get() {
        // Every call pulls from all eleven providers, so each call builds a new object; whether
        // its parts are shared depends on each provider.
        return createProvider((CollectionLineStore) this.dataStoreProvider.get(), (LineStatsManager) this.lineStatsProvider.get(), (LineDataStore) this.libraryProvider.get(), (CollectionItemModelFactory) this.itemAdapterProvider.get(), (CollectionDbToUiConverter) this.converterProvider.get(), (MapDataSource) this.mapProvider.get(), (TileSource) this.geoProvider.get(), (Resources) this.resourcesProvider.get(), (Context) this.contextProvider.get(), (MapInsets) this.detailsProvider.get(), (LinePointDerivedDataCache) this.statsProvider.get());
    }

    /**
     * The MapDataSource goes into the parameter named mapSettings and the TileSource into
     * geoSettings.
     */
    public static CollectionItemProvider createProvider(CollectionLineStore lineStore, LineStatsManager lineStatsManager, LineDataStore source, CollectionItemModelFactory mapper, CollectionDbToUiConverter converter, MapDataSource mapSettings, TileSource geoSettings, Resources resources, Context context, MapInsets details, LinePointDerivedDataCache stats) {
        return new CollectionItemProvider(lineStore, lineStatsManager, source, mapper, converter, mapSettings, geoSettings, resources, context, details, stats);
    }
}
