/*
 * Static setters that supply an AppSettingsFragment with app settings, a transition callback,
 * analytics, device feature data, the device manager, a map import scheduler, map directory and
 * feature settings, and a settings adapter. Each method is one field assignment with no checks, so
 * the calls may run in any order, a second call replaces the first value, and null is stored as
 * given.
 */
package ui.accountdetails;

import com.garmin.analytics.AnalyticsEventTracker;
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager;

import devices.ExploreDeviceFeaturesDataSource;

import map.preloadedmaps.ImportMapsWorker;

import app.settings.AppSettings;

import ui.map.MapDirectorySettings;

import util.ActivityTransitionCallback;
import util.MapFeatureSettings;

public abstract class AppSettingsFragmentInjector {
    public static void injectAppSettingsListener(AppSettingsFragment appSettingsFragment, AppSettings appSettings) {
        // AppSettings is held in themeStore, while AppInfoFragmentInjector puts the same type in
        // tracker, so the two fragments name it differently.
        appSettingsFragment.themeStore = appSettings;
    }

    public static void injectRepository(AppSettingsFragment appSettingsFragment, ActivityTransitionCallback activityTransitionCallback) {
        // Takes an ActivityTransitionCallback, not a repository, and keeps it in settingsLauncher.
        appSettingsFragment.settingsLauncher = activityTransitionCallback;
    }

    public static void injectAnalyticsService(AppSettingsFragment appSettingsFragment, AnalyticsEventTracker analyticsTracker) {
        appSettingsFragment.analytics = analyticsTracker;
    }

    public static void injectFeaturesDataSource(AppSettingsFragment appSettingsFragment, ExploreDeviceFeaturesDataSource exploreDeviceFeaturesDataSource) {
        appSettingsFragment.deviceFeaturesDataSource = exploreDeviceFeaturesDataSource;
    }

    /**
     * ExploreDeviceManager is stored as deviceRepository.
     */
    public static void injectDeviceAdapter(AppSettingsFragment appSettingsFragment, ExploreDeviceManager deviceManager2) {
        appSettingsFragment.deviceRepository = deviceManager2;
    }

    public static void injectImportMapsWorker(AppSettingsFragment appSettingsFragment, ImportMapsWorker.CopyWorkScheduler copyWorkScheduler) {
        appSettingsFragment.importMapsWorker = copyWorkScheduler;
    }

    public static void injectMapSettings(AppSettingsFragment appSettingsFragment, MapDirectorySettings mapDirectorySettings) {
        // MapDirectorySettings becomes mapImportHandler, next to the import scheduler held in
        // importMapsWorker.
        appSettingsFragment.mapImportHandler = mapDirectorySettings;
    }

    public static void injectSyncScheduler(AppSettingsFragment appSettingsFragment, MapFeatureSettings mapFeatureSettings) {
        // MapFeatureSettings goes to developerSettings, although the method name refers to a sync
        // scheduler.
        appSettingsFragment.developerSettings = mapFeatureSettings;
    }

    public static void injectPermissionState(AppSettingsFragment appSettingsFragment, AppSettingsAdapter appSettingsAdapter) {
        appSettingsFragment.settingsAdapter = appSettingsAdapter;
    }
}
