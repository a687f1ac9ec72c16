/*
 * Sets injected dependencies on a MapEngineService. Each static method assigns one value straight
 * to one field of the given service and reads no other field. There is no null check on the value
 * and no required call order, so calling a method again replaces the earlier value. Passing a null
 * service makes any of these methods throw a NullPointerException.
 */
package map;

import com.garmin.mapengine.ImportStateHolder;
import com.garmin.mapengine.MapConnectionManager;
import com.garmin.mapengine.MapEngine;
import com.garmin.mapengine.MapDataSource;

import geolocation.CountryProviders;

import map.download.ExploreMapDownloadManager;

import ui.map.MapSettingsRepository;

public abstract class MapEngineServiceInjector {
    public static void injectCountryProviders(MapEngineService mapEngineService, CountryProviders countryProviders) {
        mapEngineService.countryProviders = countryProviders;
    }

    /**
     * The MapRendererFactory ends up in the engineFactory field.
     */
    public static void injectListener(MapEngineService mapEngineService, nf.MapRenderer2.MapRendererFactory mapRendererFactory) {
        mapEngineService.engineFactory = mapRendererFactory;
    }

    public static void injectDownloadManager(MapEngineService mapEngineService, ExploreMapDownloadManager exploreMapDownloadManager) {
        mapEngineService.downloadManager = exploreMapDownloadManager;
    }

    /**
     * The import state holder is stored in mapView.
     */
    public static void injectSettings(MapEngineService mapEngineService, ImportStateHolder importStateHolder) {
        mapEngineService.mapView = importStateHolder;
    }

    public static void injectConnectionManager(MapEngineService mapEngineService, MapConnectionManager mapConnectionManager) {
        mapEngineService.connectionManager = mapConnectionManager;
    }

    /**
     * Writes the mapEngine field; only the engine passed most recently is kept.
     */
    public static void injectEngine(MapEngineService mapEngineService, MapEngine mapEngine) {
        mapEngineService.mapEngine = mapEngine;
    }

    /**
     * The MapDataSource value is stored in mapEnginePreferences.
     */
    public static void injectMapHandler(MapEngineService mapEngineService, MapDataSource mapDataSource) {
        mapEngineService.mapEnginePreferences = mapDataSource;
    }

    /**
     * Stores the observer in layersObserver without registering it anywhere.
     */
    public static void injectLayersObserver(MapEngineService mapEngineService, MapLayersObserver mapLayersObserver) {
        mapEngineService.layersObserver = mapLayersObserver;
    }

    public static void injectSettingsRepository(MapEngineService mapEngineService, MapSettingsRepository mapSettingsRepository) {
        mapEngineService.settingsRepository = mapSettingsRepository;
    }
}
