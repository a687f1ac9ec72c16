/*
 * Injects nineteen dependencies into a MessageDetailsFragment by assigning its fields directly,
 * with one static method per dependency. Each method writes a different field and returns nothing,
 * so calls can run in any order and a repeated call overwrites the earlier value. Method and field
 * names often differ from the parameter type they carry, so callers match setters by parameter
 * type rather than by name.
 */
package ui.messages.details;

import app.coordinates.CoordinateFormatter;
import app.coordinates.ElevationFormatter;
import externalnavigation.ExternalNavigationController;
import app.settings2.UnitPreferences;

import com.garmin.explore.database.inreach.messages.dao.MessagesDao;
import com.garmin.mapengine.MapProjectionController;

import geomath.TileSource;

import ui.details.DetailsFormatters;
import ui.devices.CombinedExploreDeviceDatabaseRecordsManager;
import ui.map.MapAnnotationObserver;
import ui.map.MapHostLifecycleFactory;
import ui.map.MapLineObserver;
import ui.map.MapLines;
import ui.map.MapMessagePoints;
import ui.map.mapsettings.MapSettingsViewModelFactory;
import ui.messages.MessagesDataSource;
import ui.navigationv2.util.NavigationCapableDevicesHelper;
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModelFactory;
import ui.stringformat.SpeedFormatter;

public abstract class MessageDetailsFragmentInjector {

    public static void setDeviceRecordsManager(MessageDetailsFragment messageDetailsFragment, CombinedExploreDeviceDatabaseRecordsManager combinedExploreDeviceDatabaseRecordsManager) {
        messageDetailsFragment.deviceRecordsManager = combinedExploreDeviceDatabaseRecordsManager;
    }

    /**
     * The CoordinateFormatter is stored in deviceSettingsHelper, and this is the only setter here
     * that takes that type.
     */
    public static void setDetailsListener(MessageDetailsFragment messageDetailsFragment, CoordinateFormatter coordinateFormatter) {
        messageDetailsFragment.deviceSettingsHelper = coordinateFormatter;
    }

    public static void setDetailsHelper(MessageDetailsFragment messageDetailsFragment, DetailsFormatters detailsFormatters) {
        messageDetailsFragment.detailsConfig = detailsFormatters;
    }

    /**
     * deviceSettings receives the ElevationFormatter.
     */
    public static void setDetailsObserver(MessageDetailsFragment messageDetailsFragment, ElevationFormatter distanceFormatter2) {
        messageDetailsFragment.deviceSettings = distanceFormatter2;
    }

    /**
     * The ExternalNavigationController is held in unitsPreferences, while the UnitPreferences
     * object goes to userSettings through setRouteSource; keep the two fields apart.
     */
    public static void setDetailsPresenter(MessageDetailsFragment messageDetailsFragment, ExternalNavigationController externalNavigationController) {
        messageDetailsFragment.unitsPreferences = externalNavigationController;
    }

    public static void setAnnotationObserver(MessageDetailsFragment messageDetailsFragment, MapAnnotationObserver mapAnnotationObserver) {
        messageDetailsFragment.mapAnnotationObserver = mapAnnotationObserver;
    }

    /**
     * Shares its name and parameter type with SelectFromMapFragmentInjector.setMapOverlay, but
     * stores into mapOverlay rather than mapHostObserverFactory.
     */
    public static void setMapOverlay(MessageDetailsFragment messageDetailsFragment, MapHostLifecycleFactory mapHostLifecycleFactory) {
        messageDetailsFragment.mapOverlay = mapHostLifecycleFactory;
    }

    /**
     * MapLineObserver and MapLines are separate dependencies, and setLineObserver and setMapLines
     * take different types, so they cannot be swapped by mistake.
     */
    public static void setLineObserver(MessageDetailsFragment messageDetailsFragment, MapLineObserver mapLineObserver) {
        messageDetailsFragment.mapLineObserver = mapLineObserver;
    }

    public static void setMapLines(MessageDetailsFragment messageDetailsFragment, MapLines mapLines) {
        messageDetailsFragment.mapLines = mapLines;
    }

    public static void setMapMessagePoints(MessageDetailsFragment messageDetailsFragment, MapMessagePoints mapMessagePoints) {
        messageDetailsFragment.mapMessagePoints = mapMessagePoints;
    }

    /**
     * mapCameraFactory receives the TileSource, and no other setter here writes that field.
     */
    public static void setGeoHelper(MessageDetailsFragment messageDetailsFragment, TileSource tileSource) {
        messageDetailsFragment.mapCameraFactory = tileSource;
    }

    /**
     * Like SelectFromMapFragmentInjector.setMapLayer, this takes a MapProjectionController, but
     * here it lands in mapController.
     */
    public static void setMapLayer(MessageDetailsFragment messageDetailsFragment, MapProjectionController mapProjectionController) {
        messageDetailsFragment.mapController = mapProjectionController;
    }

    /**
     * The fragment gets both the raw MessagesDao and the MessagesDataSource, each through its own
     * setter.
     */
    public static void setMessagesDao(MessageDetailsFragment messageDetailsFragment, MessagesDao messagesDao) {
        messageDetailsFragment.messagesDao = messagesDao;
    }

    public static void setMessagesDataSource(MessageDetailsFragment messageDetailsFragment, MessagesDataSource messagesDataSource) {
        messageDetailsFragment.messagesDataSource = messagesDataSource;
    }

    public static void setNavigationHelper(MessageDetailsFragment messageDetailsFragment, NavigationCapableDevicesHelper navigationCapableDevicesHelper) {
        messageDetailsFragment.navigationCapableDevicesHelper = navigationCapableDevicesHelper;
    }

    public static void setNavigationViewModel(MessageDetailsFragment messageDetailsFragment, NavigationMasterFragmentViewModelFactory navigationMasterFragmentViewModelFactory) {
        messageDetailsFragment.navigationViewModelFactory = navigationMasterFragmentViewModelFactory;
    }

    public static void setMapSettings(MessageDetailsFragment messageDetailsFragment, MapSettingsViewModelFactory mapSettingsViewModelFactory) {
        messageDetailsFragment.mapSettingsFactory = mapSettingsViewModelFactory;
    }

    public static void setSpeedFormatter(MessageDetailsFragment messageDetailsFragment, SpeedFormatter speedFormatter) {
        messageDetailsFragment.speedFormatter = speedFormatter;
    }

    /**
     * Same name and UnitPreferences parameter as SelectFromMapFragmentInjector.setRouteSource, but
     * this fragment keeps the value in userSettings.
     */
    public static void setRouteSource(MessageDetailsFragment messageDetailsFragment, UnitPreferences unitPreferences) {
        messageDetailsFragment.userSettings = unitPreferences;
    }
}
