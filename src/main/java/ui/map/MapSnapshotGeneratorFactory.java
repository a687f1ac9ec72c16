/*
 * Builds a MapSnapshotGenerator from twenty-two dependencies: the map engine, two annotation
 * controllers, six line controllers, the asset tracking and asset labels overlay controllers, a
 * MapControllerFactory, a Context, UnitPreferences, a MapLineObserverFactory, a
 * MapAnnotationObserver, MapLines, MapWaypoints, a CollectionItemProvider, a MapDataSource,
 * MapInsets and a TileSource. The constructor and newInstance only store the providers. get()
 * resolves every one, casts each result and passes them positionally to createSnapshotGenerator,
 * which calls the MapSnapshotGenerator constructor. Each get() therefore produces a new generator.
 */
package ui.map;

import android.content.Context;

import com.garmin.mapengine.AssetLabelsOverlayController;
import com.garmin.mapengine.AssetTrackingOverlayController;
import com.garmin.mapengine.MapAnnotationController;
import com.garmin.mapengine.MapControllerFactory;
import com.garmin.mapengine.MapDataSource;
import com.garmin.mapengine.MapEngine;
import com.garmin.mapengine.MapLineController;

import geomath.TileSource;

import javax.inject.Provider;

import dagger.internal.Factory;

import ui.collection.collectionitems.CollectionItemProvider;
import ui.details.MapInsets;

import app.settings2.UnitPreferences;

public final class MapSnapshotGeneratorFactory implements Factory<MapSnapshotGenerator> {
    /**
     * Each field is a raw Provider; its expected result type is given only by the cast applied to
     * it in get().
     */
    public final Provider engine;
    /**
     * annotationController and routeAnnotationController share the type MapAnnotationController,
     * so only their position in createSnapshotGenerator's arguments tells them apart.
     */
    public final Provider annotationController;
    public final Provider routeAnnotationController;
    /**
     * The six line-controller providers also share one type; swapping any two in get() still
     * compiles but feeds the wrong controller to MapSnapshotGenerator.
     */
    public final Provider lineController;
    public final Provider secondLineController;
    public final Provider thirdLineController;
    public final Provider fourthLineController;
    public final Provider fifthLineController;
    public final Provider sixthLineController;
    public final Provider assetTrackingOverlayController;
    public final Provider assetLabelsOverlayController;
    /**
     * Must yield a MapControllerFactory; get() casts to that type, so binding anything else fails
     * there with ClassCastException.
     */
    public final Provider mapOverlay;
    public final Provider context;
    /**
     * dataSource must yield UnitPreferences and settingsRepository a MapLineObserverFactory; only
     * the casts in get() enforce these types.
     */
    public final Provider dataSource;
    public final Provider settingsRepository;
    public final Provider mapAnnotationObserver;
    public final Provider mapLines;
    public final Provider mapWaypoints;
    public final Provider collectionItemProvider;
    /**
     * mapDelegate must yield a MapDataSource, detailsProvider MapInsets and geometryHelper a
     * TileSource, as fixed by the casts in get().
     */
    public final Provider mapDelegate;
    public final Provider detailsProvider;
    public final Provider geometryHelper;

    /**
     * Stores all twenty-two providers in the order given, with no null checks; a null provider
     * surfaces as a NullPointerException only when get() calls it.
     */
    public MapSnapshotGeneratorFactory(Provider engine, Provider annotationController, Provider routeAnnotationController, Provider lineController, Provider secondLineController, Provider thirdLineController, Provider fourthLineController, Provider fifthLineController, Provider sixthLineController, Provider assetTrackingOverlayController, Provider assetLabelsOverlayController, Provider mapOverlay, Provider context, Provider dataSource, Provider settingsRepository, Provider mapAnnotationObserver, Provider mapLines, Provider mapWaypoints, Provider collectionItemProvider, Provider mapDelegate, Provider detailsProvider, Provider geometryHelper) {
        this.engine = engine;
        this.annotationController = annotationController;
        this.routeAnnotationController = routeAnnotationController;
        this.lineController = lineController;
        this.secondLineController = secondLineController;
        this.thirdLineController = thirdLineController;
        this.fourthLineController = fourthLineController;
        this.fifthLineController = fifthLineController;
        this.sixthLineController = sixthLineController;
        this.assetTrackingOverlayController = assetTrackingOverlayController;
        this.assetLabelsOverlayController = assetLabelsOverlayController;
        this.mapOverlay = mapOverlay;
        this.context = context;
        this.dataSource = dataSource;
        this.settingsRepository = settingsRepository;
        this.mapAnnotationObserver = mapAnnotationObserver;
        this.mapLines = mapLines;
        this.mapWaypoints = mapWaypoints;
        this.collectionItemProvider = collectionItemProvider;
        this.mapDelegate = mapDelegate;
        this.detailsProvider = detailsProvider;
        this.geometryHelper = geometryHelper;
    }

    /**
     * Same parameter order as the constructor; each call creates a separate factory with no
     * caching.
     */
    public static MapSnapshotGeneratorFactory newInstance(Provider engine, Provider annotationController, Provider routeAnnotationController, Provider lineController, Provider secondLineController, Provider thirdLineController, Provider fourthLineController, Provider fifthLineController, Provider sixthLineController, Provider assetTrackingOverlayController, Provider assetLabelsOverlayController, Provider mapOverlay, Provider context, Provider dataSource, Provider settingsRepository, Provider mapAnnotationObserver, Provider mapLines, Provider mapWaypoints, Provider collectionItemProvider, Provider mapDelegate, Provider detailsProvider, Provider geometryHelper) {
        return new MapSnapshotGeneratorFactory(engine, annotationController, routeAnnotationController, lineController, secondLineController, thirdLineController, fourthLineController, fifthLineController, sixthLineController, assetTrackingOverlayController, assetLabelsOverlayController, mapOverlay, context, dataSource, settingsRepository, mapAnnotationObserver, mapLines, mapWaypoints, collectionItemProvider, mapDelegate, detailsProvider, geometryHelper);
    }

    /**
     * Takes resolved dependencies and forwards all twenty-two to the MapSnapshotGenerator
     * constructor in the same order, so parameter names and argument positions must stay aligned
     * whenever either signature changes.
     */
    public static MapSnapshotGenerator createSnapshotGenerator(MapEngine mapEngine, MapAnnotationController mapAnnotationController, MapAnnotationController routeAnnotationController, MapLineController mapLineController, MapLineController secondLineController, MapLineController thirdLineController, MapLineController fourthLineController, MapLineController fifthLineController, MapLineController sixthLineController, AssetTrackingOverlayController assetTrackingOverlayController, AssetLabelsOverlayController assetLabelsOverlayController, MapControllerFactory mapControllerFactory, Context context, UnitPreferences unitPreferences, MapLineObserverFactory mapLineObserverFactory, MapAnnotationObserver mapAnnotationObserver, MapLines mapLines, MapWaypoints mapWaypoints, CollectionItemProvider collectionItemProvider, MapDataSource mapDataSource, MapInsets mapInsets, TileSource tileSource) {
        return new MapSnapshotGenerator(mapEngine, mapAnnotationController, routeAnnotationController, mapLineController, secondLineController, thirdLineController, fourthLineController, fifthLineController, sixthLineController, assetTrackingOverlayController, assetLabelsOverlayController, mapControllerFactory, context, unitPreferences, mapLineObserverFactory, mapAnnotationObserver, mapLines, mapWaypoints, collectionItemProvider, mapDataSource, mapInsets, tileSource);
    }

    /**
     * Providers are called left to right from engine to geometryHelper. A throwing provider or a
     * failed cast stops the call before later providers run, and nothing is cached between calls.
     */
    @Override
    public MapSnapshotGenerator get() {
        return createSnapshotGenerator((MapEngine) this.engine.get(), (MapAnnotationController) this.annotationController.get(), (MapAnnotationController) this.routeAnnotationController.get(), (MapLineController) this.lineController.get(), (MapLineController) this.secondLineController.get(), (MapLineController) this.thirdLineController.get(), (MapLineController) this.fourthLineController.get(), (MapLineController) this.fifthLineController.get(), (MapLineController) this.sixthLineController.get(), (AssetTrackingOverlayController) this.assetTrackingOverlayController.get(), (AssetLabelsOverlayController) this.assetLabelsOverlayController.get(), (MapControllerFactory) this.mapOverlay.get(), (Context) this.context.get(), (UnitPreferences) this.dataSource.get(), (MapLineObserverFactory) this.settingsRepository.get(), (MapAnnotationObserver) this.mapAnnotationObserver.get(), (MapLines) this.mapLines.get(), (MapWaypoints) this.mapWaypoints.get(), (CollectionItemProvider) this.collectionItemProvider.get(), (MapDataSource) this.mapDelegate.get(), (MapInsets) this.detailsProvider.get(), (TileSource) this.geometryHelper.get());
    }
}
