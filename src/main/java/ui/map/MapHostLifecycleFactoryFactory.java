/*
 * Assembles a MapHostLifecycleFactory from sixteen dependencies: a map engine, connection manager,
 * settings repository, unit preferences, pick coordinator factory, one unresolved provider, two
 * annotation controllers, six line controllers and the asset tracking and asset labels overlay
 * controllers. The constructor and newInstance only store the sixteen providers, and nothing is
 * resolved until get(). get() pulls fifteen of them and forwards them, together with the sixteenth
 * provider itself, to createMapController. Each get() call therefore yields a new
 * MapHostLifecycleFactory built from whatever the providers return at that moment.
 */
package ui.map;

import com.garmin.mapengine.AssetLabelsOverlayController;
import com.garmin.mapengine.AssetTrackingOverlayController;
import com.garmin.mapengine.MapAnnotationController;
import com.garmin.mapengine.MapConnectionManager;
import com.garmin.mapengine.MapEngine;
import com.garmin.mapengine.MapLineController;

import javax.inject.Provider;

import dagger.internal.Factory;

import ui.map.pick.MapPickCoordinatorFactory;

import app.settings2.UnitPreferences;

public final class MapHostLifecycleFactoryFactory implements Factory<MapHostLifecycleFactory> {
    /**
     * Each field holds a raw Provider; the expected result type is fixed only by the cast applied
     * to it in get().
     */
    public final Provider engineProvider;
    public final Provider connectionManagerProvider;
    public final Provider settingsRepositoryProvider;
    /**
     * dataSourceProvider must yield UnitPreferences, settingsRepositoryProvider a
     * MapSettingsRepository, and pickProvider a MapPickCoordinatorFactory. The casts in get()
     * enforce this at run time only.
     */
    public final Provider dataSourceProvider;
    public final Provider pickProvider;
    /**
     * No cast is ever applied to this provider in this class, so nothing here checks what type it
     * produces.
     */
    public final Provider sourceProvider;
    /**
     * Both annotation controller providers yield the same type, so only argument position tells
     * them apart in createMapController.
     */
    public final Provider annotationControllerProvider;
    public final Provider secondAnnotationControllerProvider;
    /**
     * The six line-controller providers are passed positionally, so swapping two of them in get()
     * or in createMapController's arguments still compiles but hands the wrong controller to each
     * slot.
     */
    public final Provider lineControllerProvider;
    public final Provider secondLineControllerProvider;
    public final Provider thirdLineControllerProvider;
    public final Provider fourthLineControllerProvider;
    public final Provider fifthLineControllerProvider;
    public final Provider sixthLineControllerProvider;
    public final Provider assetTrackingProvider;
    public final Provider assetLabelsProvider;

    /**
     * Stores the providers without calling them, in the same order as the fields and as
     * createMapController's parameters. A null provider is not rejected here; any null provider
     * other than sourceProvider fails with NullPointerException when get() calls it.
     */
    public MapHostLifecycleFactoryFactory(Provider engineProvider, Provider connectionManagerProvider, Provider settingsRepositoryProvider, Provider dataSourceProvider, Provider pickProvider, Provider sourceProvider, Provider annotationControllerProvider, Provider secondAnnotationControllerProvider, Provider lineControllerProvider, Provider secondLineControllerProvider, Provider thirdLineControllerProvider, Provider fourthLineControllerProvider, Provider fifthLineControllerProvider, Provider sixthLineControllerProvider, Provider assetTrackingProvider, Provider assetLabelsProvider) {
        this.engineProvider = engineProvider;
        this.connectionManagerProvider = connectionManagerProvider;
        this.settingsRepositoryProvider = settingsRepositoryProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.pickProvider = pickProvider;
        this.sourceProvider = sourceProvider;
        this.annotationControllerProvider = annotationControllerProvider;
        this.secondAnnotationControllerProvider = secondAnnotationControllerProvider;
        this.lineControllerProvider = lineControllerProvider;
        this.secondLineControllerProvider = secondLineControllerProvider;
        this.thirdLineControllerProvider = thirdLineControllerProvider;
        this.fourthLineControllerProvider = fourthLineControllerProvider;
        this.fifthLineControllerProvider = fifthLineControllerProvider;
        this.sixthLineControllerProvider = sixthLineControllerProvider;
        this.assetTrackingProvider = assetTrackingProvider;
        this.assetLabelsProvider = assetLabelsProvider;
    }

    /**
     * Static alternative to the constructor with identical parameter order; it adds no caching, so
     * two calls give two independent factories.
     */
    public static MapHostLifecycleFactoryFactory newInstance(Provider engineProvider, Provider connectionManagerProvider, Provider settingsRepositoryProvider, Provider dataSourceProvider, Provider pickProvider, Provider sourceProvider, Provider annotationControllerProvider, Provider secondAnnotationControllerProvider, Provider lineControllerProvider, Provider secondLineControllerProvider, Provider thirdLineControllerProvider, Provider fourthLineControllerProvider, Provider fifthLineControllerProvider, Provider sixthLineControllerProvider, Provider assetTrackingProvider, Provider assetLabelsProvider) {
        return new MapHostLifecycleFactoryFactory(engineProvider, connectionManagerProvider, settingsRepositoryProvider, dataSourceProvider, pickProvider, sourceProvider, annotationControllerProvider, secondAnnotationControllerProvider, lineControllerProvider, secondLineControllerProvider, thirdLineControllerProvider, fourthLineControllerProvider, fifthLineControllerProvider, sixthLineControllerProvider, assetTrackingProvider, assetLabelsProvider);
    }

    /**
     * Takes already-resolved dependencies plus the unresolved provider and passes all sixteen
     * straight to the MapHostLifecycleFactory constructor in the same order, with no checks of its
     * own.
     */
    public static MapHostLifecycleFactory createMapController(MapEngine mapEngine, MapConnectionManager mapConnectionManager, MapSettingsRepository mapSettingsRepository, UnitPreferences unitPreferences, MapPickCoordinatorFactory mapPickCoordinatorProvider, Provider provider, MapAnnotationController mapAnnotationController, MapAnnotationController secondAnnotationController, MapLineController mapLineController, MapLineController secondLineController, MapLineController thirdLineController, MapLineController fourthLineController, MapLineController fifthLineController, MapLineController sixthLineController, AssetTrackingOverlayController assetTrackingOverlayController, AssetLabelsOverlayController assetLabelsOverlayController) {
        return new MapHostLifecycleFactory(mapEngine, mapConnectionManager, mapSettingsRepository, unitPreferences, mapPickCoordinatorProvider, provider, mapAnnotationController, secondAnnotationController, mapLineController, secondLineController, thirdLineController, fourthLineController, fifthLineController, sixthLineController, assetTrackingOverlayController, assetLabelsOverlayController);
    }

    /**
     * Java evaluates arguments left to right, so providers are called in field order from
     * engineProvider to assetLabelsProvider. If one throws or a cast fails, the later providers
     * are never called and no MapHostLifecycleFactory is built.
     */
    @Override
    public MapHostLifecycleFactory get() {
        // The source provider is handed over as is, not resolved here.
        return createMapController((MapEngine) this.engineProvider.get(), (MapConnectionManager) this.connectionManagerProvider.get(), (MapSettingsRepository) this.settingsRepositoryProvider.get(), (UnitPreferences) this.dataSourceProvider.get(), (MapPickCoordinatorFactory) this.pickProvider.get(), this.sourceProvider, (MapAnnotationController) this.annotationControllerProvider.get(), (MapAnnotationController) this.secondAnnotationControllerProvider.get(), (MapLineController) this.lineControllerProvider.get(), (MapLineController) this.secondLineControllerProvider.get(), (MapLineController) this.thirdLineControllerProvider.get(), (MapLineController) this.fourthLineControllerProvider.get(), (MapLineController) this.fifthLineControllerProvider.get(), (MapLineController) this.sixthLineControllerProvider.get(), (AssetTrackingOverlayController) this.assetTrackingProvider.get(), (AssetLabelsOverlayController) this.assetLabelsProvider.get());
    }
}
