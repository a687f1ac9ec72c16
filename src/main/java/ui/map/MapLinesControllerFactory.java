/*
 * Supplies MapLineObserverFactory objects through Dagger's Factory interface, drawing on ten
 * providers kept in final fields. get() calls each provider exactly once and casts each result to
 * the matching parameter type. It then passes all ten to createMapLayer, which calls the
 * MapLineObserverFactory constructor with them in the same order. Nothing is cached, so every
 * get() yields a new object.
 */
package ui.map;

import com.garmin.mapengine.AnnotationIdRegistry;
import com.garmin.mapengine.MapAnnotationController;
import com.garmin.mapengine.MapDataSource;
import com.garmin.mapengine.MapIdAllocator;
import com.garmin.mapengine.MapLineController;
import com.garmin.mapengine.MapStyleProvider;

import javax.inject.Provider;

import dagger.internal.Factory;

import librarydata.LineDataStore;

import ui.collection.CollectionDbToUiConverter;
import ui.collection.library.LinePointDerivedDataCache;

public final class MapLinesControllerFactory implements Factory<MapLineObserverFactory> {
    public final Provider linesProvider;

    public final Provider lineControllerProvider;

    public final Provider annotationControllerProvider;

    public final Provider converterProvider;

    public final Provider dataSourceProvider;

    public final Provider c3Provider;

    public final Provider mapProvider;

    public final Provider d2Provider;

    public final Provider collectionProvider;

    public final Provider e3Provider;

    /**
     * Constructor position fixes each provider's role, in this order: MapLines, MapLineController,
     * MapAnnotationController, CollectionDbToUiConverter, LineDataStore, AnnotationIdRegistry as
     * c3Provider, MapIdAllocator as mapProvider, MapDataSource as d2Provider,
     * LinePointDerivedDataCache as collectionProvider and MapStyleProvider as e3Provider.
     */
    public MapLinesControllerFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8, Provider provider9, Provider provider10) {
        this.linesProvider = provider;
        this.lineControllerProvider = provider2;
        this.annotationControllerProvider = provider3;
        this.converterProvider = provider4;
        this.dataSourceProvider = provider5;
        this.c3Provider = provider6;
        this.mapProvider = provider7;
        this.d2Provider = provider8;
        this.collectionProvider = provider9;
        this.e3Provider = provider10;
    }

    public static MapLinesControllerFactory of(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8, Provider provider9, Provider provider10) {
        return new MapLinesControllerFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10);
    }

    /**
     * Returns the constructed MapLineObserverFactory. It needs no provider, so callers that hold
     * the ten dependencies can call it directly.
     */
    public static MapLineObserverFactory createMapLayer(MapLines mapLines, MapLineController mapLineController, MapAnnotationController mapAnnotationController, CollectionDbToUiConverter collectionDbToUiConverter, LineDataStore lineDataStore, AnnotationIdRegistry annotationIdRegistry, MapIdAllocator mapIdAllocator, MapDataSource mapDataSource, LinePointDerivedDataCache linePointDerivedDataCache, MapStyleProvider mapStyleProvider) {
        return new MapLineObserverFactory(mapLines, mapLineController, mapAnnotationController, collectionDbToUiConverter, lineDataStore, annotationIdRegistry, mapIdAllocator, mapDataSource, linePointDerivedDataCache, mapStyleProvider);
    }

    @Override
    public MapLineObserverFactory get() {
        // Arguments are evaluated left to right, so if two providers are swapped, the first
        // mismatched slot throws ClassCastException before the constructor runs, and the providers
        // read before it have already been called.
        return createMapLayer((MapLines) this.linesProvider.get(), (MapLineController) this.lineControllerProvider.get(), (MapAnnotationController) this.annotationControllerProvider.get(), (CollectionDbToUiConverter) this.converterProvider.get(), (LineDataStore) this.dataSourceProvider.get(), (AnnotationIdRegistry) this.c3Provider.get(), (MapIdAllocator) this.mapProvider.get(), (MapDataSource) this.d2Provider.get(), (LinePointDerivedDataCache) this.collectionProvider.get(), (MapStyleProvider) this.e3Provider.get());
    }
}
