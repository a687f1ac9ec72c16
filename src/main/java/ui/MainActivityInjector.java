/*
 * Static setters that write dependencies straight into MainActivity's fields, one field per
 * setter, with no null check or other logic. Each setter writes a different field, so the order of
 * calls does not matter. Fields must be filled before the activity reads them, which this code
 * does not enforce. Several field names differ from the setter or parameter names, so search by
 * the field when tracing where a dependency is used.
 */
package ui;

import ccsl.CcslConsentStateService;

import com.garmin.account.AccountManager;
import com.garmin.analytics.AnalyticsEventTracker;
import com.garmin.device.pairing.database.GcmCacheDevicesDao;

import compass.DisplayRotationManager;

import connectapi.ConnectAPIHelper;

import datastore.AlphaDataStore;

import devices.ExploreDeviceRetriever;
import devices.messages.MessengerIntegrationObserver;

import geolocation.GeolocationPreferences;
import geolocation.WhereAmIUpdateWorker;

import job.MapUpdateScheduler;

import location.ExploreLocationManager;
import location.WebDeviceLocationService;

import map.download.ExploreMapDownloadManager;

import notification.Notifier;

import ui.bottomnavigation.BottomNavigationViewManager;
import ui.devices.ExploreAccountService;
import ui.devices.syncstatus.SyncStatusObserver;
import ui.devices.wifi.GetExploreDevicesWorker;
import ui.feedback.FeedbackManager;
import ui.gpx.GpxFeature;
import ui.map.MapSnapshotGeneratorCollectionsObserver;
import ui.update.AppUpdater;

import util.ActivityTransitionCallback;
import util.LegacyAuthRepository;
import util.MapFeatureSettings;
import util.NetworkConnectionObserver;

import app.mapservices.FontClientFactory;
import app.mapservices.PlayServicesAvailability;

public abstract class MainActivityInjector {

    public static void setNetworkConnectionObserver(MainActivity instance,
            NetworkConnectionObserver networkConnectionObserver) {
        instance.networkConnectionObserver = networkConnectionObserver;
    }

    /**
     * The PlayServicesAvailability ends up in the field servicesNotifier, not in one named after
     * its type.
     */
    public static void setPlayServicesAvailability(MainActivity instance,
            PlayServicesAvailability enabledToggles) {
        instance.servicesNotifier = enabledToggles;
    }

    /**
     * Stores the same SnackbarManager instance, so the activity and any other holder share its
     * state.
     */
    public static void setSnackbarManager(MainActivity instance, SnackbarManager snackbar) {
        instance.snackbarManager = snackbar;
    }

    public static void setStatusBarOpacityManager(MainActivity instance,
            StatusBarOpacityManager statusBarOpacity) {
        instance.statusBarOpacityManager = statusBarOpacity;
    }

    public static void setSyncStatusObserver(MainActivity instance,
            SyncStatusObserver syncStatusObserver) {
        instance.syncStatusObserver = syncStatusObserver;
    }

    public static void setWebDeviceLocationService(MainActivity instance,
            WebDeviceLocationService webHandler) {
        instance.webDeviceLocationService = webHandler;
    }

    /**
     * Writes whereAmIRequester, although the setter name says callback and the type is
     * WhereAmIUpdateWorker.Scheduler.
     */
    public static void setWhereAmIUpdateCallback(MainActivity instance,
            WhereAmIUpdateWorker.Scheduler whereAmIUpdateScheduler) {
        instance.whereAmIRequester = whereAmIUpdateScheduler;
    }

    public static void setAlphaDataStore(MainActivity instance,
            AlphaDataStore alphaDataStore) {
        instance.alphaDataStore = alphaDataStore;
    }

    public static void setAppUpdater(MainActivity instance, AppUpdater appUpdater) {
        instance.appUpdater = appUpdater;
    }

    /**
     * Writes the field rationaleHelper, the name of both the parameter and the field.
     */
    public static void setActivityTransitionCallback(MainActivity instance,
            ActivityTransitionCallback rationaleHelper) {
        instance.rationaleHelper = rationaleHelper;
    }

    public static void setBottomNavigationViewManager(MainActivity instance,
                                                      BottomNavigationViewManager bottomNavigationViewManager) {
        instance.bottomNavigationViewManager = bottomNavigationViewManager;
    }

    /**
     * The consent service goes into consentStateService, without the ccsl prefix.
     */
    public static void setCcslConsentStateService(MainActivity instance,
                                                  CcslConsentStateService ccslConsentStateService) {
        instance.consentStateService = ccslConsentStateService;
    }

    /**
     * The MapUpdateScheduler goes into the field jobScheduler.
     */
    public static void setJobScheduler(MainActivity instance, MapUpdateScheduler jobScheduler) {
        instance.jobScheduler = jobScheduler;
    }

    public static void setConnectApiHelper(MainActivity instance, ConnectAPIHelper connectApiHelper) {
        instance.connectApiHelper = connectApiHelper;
    }

    /**
     * The setter name says listener, but the value is GeolocationPreferences.PreferenceValues,
     * stored in geolocationPreferences.
     */
    public static void setGeolocationPreferencesListener(MainActivity instance,
                                                         GeolocationPreferences.PreferenceValues geolocationPreferences) {
        instance.geolocationPreferences = geolocationPreferences;
    }

    public static void setNotifier(MainActivity instance, Notifier notifier) {
        instance.notifier = notifier;
    }

    /**
     * The DisplayRotationManager goes into compassManager.
     */
    public static void setCompassSensor(MainActivity instance, DisplayRotationManager compassSensor) {
        instance.compassManager = compassSensor;
    }

    /**
     * The FontClientFactory goes into the field shareFeature.
     */
    public static void setFontClientFactory(MainActivity instance, FontClientFactory fontClientFactory) {
        instance.shareFeature = fontClientFactory;
    }

    public static void setAnalyticsTracker(MainActivity instance, AnalyticsEventTracker analytics) {
        instance.analytics = analytics;
    }

    /**
     * The four Explore setters from here on drop the Explore prefix in the fields:
     * accessTokenRetriever, accountService, devicesRequester, deviceRetriever.
     */
    public static void setExploreAccessTokenRetriever(MainActivity instance, AccountManager.ExploreAccessTokenRetriever exploreAccessTokenRetriever) {
        instance.accessTokenRetriever = exploreAccessTokenRetriever;
    }

    public static void setExploreAccountService(MainActivity instance, ExploreAccountService exploreAccountService) {
        instance.accountService = exploreAccountService;
    }

    public static void setExploreDevicesRequester(MainActivity instance, GetExploreDevicesWorker.Requester exploreDevicesRequester) {
        instance.devicesRequester = exploreDevicesRequester;
    }

    public static void setExploreDeviceRetriever(MainActivity instance, ExploreDeviceRetriever exploreDeviceRetriever) {
        instance.deviceRetriever = exploreDeviceRetriever;
    }

    /**
     * Writes mapDownloadManager.
     */
    public static void setExploreMapDownloadManager(MainActivity instance, ExploreMapDownloadManager mapDownloadManager) {
        instance.mapDownloadManager = mapDownloadManager;
    }

    public static void setFeedbackManager(MainActivity instance, FeedbackManager feedbackManager) {
        instance.feedbackManager = feedbackManager;
    }

    /**
     * The GcmCacheDevicesDao goes into devicesDao.
     */
    public static void setGcmCacheDevicesDao(MainActivity instance, GcmCacheDevicesDao devices) {
        instance.devicesDao = devices;
    }

    public static void setGpxFeature(MainActivity instance, GpxFeature gpxFeatureManager) {
        instance.gpxFeature = gpxFeatureManager;
    }

    public static void setLegacyAuthRepository(MainActivity instance,
            LegacyAuthRepository legacyAuthRepository) {
        instance.legacyAuthRepository = legacyAuthRepository;
    }

    /**
     * Writes locationManager; the parameter name carries an m prefix, the field does not.
     */
    public static void setExploreLocationManager(MainActivity instance, ExploreLocationManager mLocationManager) {
        instance.locationManager = mLocationManager;
    }

    /**
     * The parameter is named listener but is the MainActivityViewModelFactory, stored in
     * viewModelFactory.
     */
    public static void setViewModelFactory(MainActivity instance, MainActivityViewModelFactory listener) {
        instance.viewModelFactory = listener;
    }

    /**
     * Writes mapSnapshotObserver.
     */
    public static void setMapSnapshotGeneratorCollectionsObserver(MainActivity instance,
                                                                  MapSnapshotGeneratorCollectionsObserver mapSnapshotGeneratorCollectionsObserver) {
        instance.mapSnapshotObserver = mapSnapshotGeneratorCollectionsObserver;
    }

    /**
     * The MapFeatureSettings goes into featureToggles.
     */
    public static void setMapFeatureSettings(MainActivity instance, MapFeatureSettings featureToggles) {
        instance.featureToggles = featureToggles;
    }

    /**
     * Writes messengerIntegrationObserver, the last of the activity's injected fields set here.
     */
    public static void setMessengerIntegrationObserver(MainActivity instance,
            MessengerIntegrationObserver messengerIntegrationObserver) {
        instance.messengerIntegrationObserver = messengerIntegrationObserver;
    }
}
