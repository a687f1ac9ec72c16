/*
 * Creates MapAssetStatePoints for Dagger from five providers held in final fields. get() reads
 * each provider once, casts each result to the matching constructor parameter type and passes the
 * values in the same order in which this factory's constructor received the providers.
 */
package ui.map;

import com.garmin.mapengine.ImportProgressSink;
import com.garmin.mapengine.MapIdAllocator;

import javax.inject.Provider;

import librarydata.LineDataStore;

import app.library.entity.SourceFlow;

public final class MapAssetStatePointsFactory implements dagger.internal.Factory<MapAssetStatePoints> {
    public final Provider dataSourceProvider;

    public final Provider mapProvider;

    public final Provider statePointsProvider;

    public final Provider layerProvider;

    public final Provider configurationProvider;

    /**
     * Argument position decides each provider's role: the first must supply a LineDataStore, the
     * second a MapIdAllocator, the third a SourceFlow, the fourth an ImportProgressSink and the
     * fifth a MapViewConfiguration.
     */
    public MapAssetStatePointsFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5) {
        this.dataSourceProvider = provider;
        this.mapProvider = provider2;
        this.statePointsProvider = provider3;
        this.layerProvider = provider4;
        this.configurationProvider = provider5;
    }

    public static MapAssetStatePointsFactory of(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5) {
        return new MapAssetStatePointsFactory(provider, provider2, provider3, provider4, provider5);
    }

    public static MapAssetStatePoints createMapAssetStatePoints(LineDataStore lineDataStore, MapIdAllocator mapIdAllocator, SourceFlow sourceFlow, ImportProgressSink importProgressSink, MapViewConfiguration mapViewConfiguration) {
        return new MapAssetStatePoints(lineDataStore, mapIdAllocator, sourceFlow, importProgressSink, mapViewConfiguration);
    }

    @Override
    public MapAssetStatePoints get() {
        // Every cast targets a fixed parameter slot, so two providers swapped at construction show
        // up here as a ClassCastException.
        return createMapAssetStatePoints((LineDataStore) this.dataSourceProvider.get(), (MapIdAllocator) this.mapProvider.get(), (SourceFlow) this.statePointsProvider.get(), (ImportProgressSink) this.layerProvider.get(), (MapViewConfiguration) this.configurationProvider.get());
    }
}
