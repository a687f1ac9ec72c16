/*
 * Populates a DeviceInfoFragment with its account, messaging, sync, subscription,
 * device-interaction and analytics dependencies, one static method per field. Each method is a
 * single assignment with no null or state check. The fields must therefore be non-private, the
 * calls may run in any order, and a repeated call keeps the last value. Some argument types land
 * in fields whose names suggest another role, so search usages by field name, not setter name,
 * when changing a dependency.
 */
package ui.devices;

import analytics.EventTrackingDeviceNameHelper;

import com.garmin.account.AccountManager;
import com.garmin.account.database.RegisteredDeviceDao;
import com.garmin.account.network.OAuthClientIdDataStore;
import com.garmin.account.sso.SsoManager;
import com.garmin.analytics.AnalyticsEventTracker;
import com.garmin.device.pairing.database.DeviceXmlHistoryDao;
import com.garmin.device.pairing.database.GcmCacheDevicesDao;
import com.garmin.explore.account.network.alphaapi.AlphaApiDevicesService;
import com.garmin.explore.account.network.subscriptionapi.SubscriptionApiService;
import com.garmin.explore.database.inreach.messages.dao.MessagesDao;
import com.garmin.explore.database.inreach.messages.tables.CapabilityDao;
import com.garmin.explore.database.inreach.weather.dao.WeatherDao;
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager;
import com.garmin.explore.deviceinteraction.RemoteGdiHolder;
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager;
import com.garmin.explore.deviceinteraction.alpha.AlphaDeviceCallback;
import com.garmin.explore.deviceinteraction.alpha.AlphaSubscriptionStatusHandler;
import com.garmin.explore.sync.library.device.ActiveLineDataSource;
import com.garmin.explore.sync.library.device.DeviceSyncService;
import com.garmin.explore.sync.library.device.SyncStateStore;

import devices.DeviceSource;
import devices.ExploreDeviceFeaturesDataSource;
import devices.ExploreDeviceRetriever;
import devices.SoftwareUpdateCheckWorker;

import zalbenor.ZalbeNorManager;

import app.library.entity.ExploreSyncDao;

import welnonix.ExploreWelnoNixInitializer;
import welnonix.RTSCoordinatorFactory;

import app.tracking.TrackedDeviceDao;

import ui.devices.subscription.SubscriptionUrlFactory;
import ui.devices.syncoptions.ActiveCollectionUtils;

import util.DevicePairingCache;
import util.OnboardingPrefs;
import util.RetryUtil;

public abstract class DeviceInfoFragmentInjector {
    public static void setMessagesDao(DeviceInfoFragment deviceInfoFragment, MessagesDao messagesDao) {
        // messagesDao, weatherDao, registeredDeviceDao and the other DAO setters keep the DAO's
        // own name. The mismatched names occur among the service and helper setters.
        deviceInfoFragment.messagesDao = messagesDao;
    }

    public static void setAccountNetworkClient(DeviceInfoFragment deviceInfoFragment, OAuthClientIdDataStore oAuthClientIdDataStore) {
        // setAccountNetworkClient stores an OAuthClientIdDataStore in accountClientInfo.
        deviceInfoFragment.accountClientInfo = oAuthClientIdDataStore;
    }

    public static void setRegisteredDeviceDao(DeviceInfoFragment deviceInfoFragment, RegisteredDeviceDao registeredDeviceDao) {
        deviceInfoFragment.registeredDeviceDao = registeredDeviceDao;
    }

    public static void setRemoteGdiHolder(DeviceInfoFragment deviceInfoFragment, RemoteGdiHolder remoteGdiHolder) {
        deviceInfoFragment.remoteGdiHolder = remoteGdiHolder;
    }

    public static void setRetryUtil(DeviceInfoFragment deviceInfoFragment, RetryUtil retryUtil) {
        deviceInfoFragment.retryUtil = retryUtil;
    }

    public static void setWelnoNix(DeviceInfoFragment deviceInfoFragment, RTSCoordinatorFactory rTSCoordinatorFactory) {
        // setWelnoNix takes an RTSCoordinatorFactory and fills rtsCoordinatorFactory.
        deviceInfoFragment.rtsCoordinatorFactory = rTSCoordinatorFactory;
    }

    public static void setSoftwareUpdateChecker(DeviceInfoFragment deviceInfoFragment, SoftwareUpdateCheckWorker.SoftwareUpdateCheckScheduler softwareUpdateCheckScheduler) {
        // The scheduler nested in SoftwareUpdateCheckWorker is stored in
        // softwareUpdateCheckWorkerFactory, a field named for a factory.
        deviceInfoFragment.softwareUpdateCheckWorkerFactory = softwareUpdateCheckScheduler;
    }

    public static void setSsoManager(DeviceInfoFragment deviceInfoFragment, SsoManager ssoManager) {
        deviceInfoFragment.ssoManager = ssoManager;
    }

    public static void setSubscriptionApiFactory(DeviceInfoFragment deviceInfoFragment, SubscriptionApiService.Factory factory) {
        deviceInfoFragment.subscriptionApiFactory = factory;
    }

    public static void setSubscriptionManager(DeviceInfoFragment deviceInfoFragment, SubscriptionUrlFactory subscriptionUrlFactory) {
        // setSubscriptionManager keeps the SubscriptionUrlFactory in subscriptionRouter.
        deviceInfoFragment.subscriptionRouter = subscriptionUrlFactory;
    }

    public static void setActiveLineSyncService(DeviceInfoFragment deviceInfoFragment, SyncStateStore syncStateStore) {
        // The SyncStateStore goes into messagingStatusProvider. The CapabilityDao from
        // setMessageTableHelper goes into the separate messagingStatusProviderField, so the two
        // names must not be confused.
        deviceInfoFragment.messagingStatusProvider = syncStateStore;
    }

    public static void setLinkHelper(DeviceInfoFragment deviceInfoFragment, TrackedDeviceDao trackedDeviceDao) {
        // setLinkHelper stores the TrackedDeviceDao in companionDeviceRepository.
        deviceInfoFragment.companionDeviceRepository = trackedDeviceDao;
    }

    public static void setUiPreferences(DeviceInfoFragment deviceInfoFragment, OnboardingPrefs onboardingPrefs) {
        // OnboardingPrefs is kept in preferencesStore, whatever the setUiPreferences name
        // suggests.
        deviceInfoFragment.preferencesStore = onboardingPrefs;
    }

    public static void setWeatherDao(DeviceInfoFragment deviceInfoFragment, WeatherDao weatherDao) {
        deviceInfoFragment.weatherDao = weatherDao;
    }

    public static void setActiveCollectionUtils(DeviceInfoFragment deviceInfoFragment, ActiveCollectionUtils activeCollectionUtils) {
        // CollectionManagerFragment uses the same field name, activeCollectionUtils, for the same
        // type.
        deviceInfoFragment.activeCollectionUtils = activeCollectionUtils;
    }

    public static void setActiveLineDataSource(DeviceInfoFragment deviceInfoFragment, ActiveLineDataSource activeLineDataSource) {
        deviceInfoFragment.activeLineDataSource = activeLineDataSource;
    }

    public static void setAdapter(DeviceInfoFragment deviceInfoFragment, DeviceInfoAdapter deviceInfoAdapter) {
        deviceInfoFragment.deviceInfoAdapter = deviceInfoAdapter;
    }

    public static void setAlphaApiDevicesFactory(DeviceInfoFragment deviceInfoFragment, AlphaApiDevicesService.Factory factory) {
        // The two nested Factory types are held as factories under matching names:
        // AlphaApiDevicesService.Factory here and SubscriptionApiService.Factory in
        // setSubscriptionApiFactory.
        deviceInfoFragment.alphaApiDevicesFactory = factory;
    }

    public static void setAlphaBridge(DeviceInfoFragment deviceInfoFragment, AlphaDeviceCallback alphaDeviceCallback) {
        // setAlphaBridge stores an AlphaDeviceCallback in alphaDeviceInfoProvider.
        deviceInfoFragment.alphaDeviceInfoProvider = alphaDeviceCallback;
    }

    public static void setMessageTableHelper(DeviceInfoFragment deviceInfoFragment, CapabilityDao capabilityDao) {
        // The CapabilityDao is kept in messagingStatusProviderField, not in
        // messagingStatusProvider.
        deviceInfoFragment.messagingStatusProviderField = capabilityDao;
    }

    public static void setWorkQueue(DeviceInfoFragment deviceInfoFragment, DevicePairingCache devicePairingCache) {
        // setWorkQueue stores a DevicePairingCache in localDeviceStore; no queue is involved.
        deviceInfoFragment.localDeviceStore = devicePairingCache;
    }

    public static void setAppSettings(DeviceInfoFragment deviceInfoFragment, ExploreSyncDao exploreSyncDao) {
        // The ExploreSyncDao goes into subscriptionStatusRepository here, while
        // CollectionManagerFragmentInjector keeps the same type in exploreSyncDao.
        deviceInfoFragment.subscriptionStatusRepository = exploreSyncDao;
    }

    public static void setDeviceFragmentHelper(DeviceInfoFragment deviceInfoFragment, DeviceFragmentHelper deviceFragmentHelper) {
        // DevicesFragmentInjector stores the same DeviceFragmentHelper type in deviceHelper, so
        // each fragment names it differently.
        deviceInfoFragment.deviceFragmentHelper = deviceFragmentHelper;
    }

    public static void setDeviceSyncService(DeviceInfoFragment deviceInfoFragment, DeviceSyncService deviceSyncService) {
        // CollectionManagerFragment also receives a DeviceSyncService, under the same field name,
        // deviceSyncService.
        deviceInfoFragment.deviceSyncService = deviceSyncService;
    }

    public static void setDeviceXmlHistoryDao(DeviceInfoFragment deviceInfoFragment, DeviceXmlHistoryDao deviceXmlHistoryDao) {
        deviceInfoFragment.deviceXmlHistoryDao = deviceXmlHistoryDao;
    }

    public static void setZalbeNorManager(DeviceInfoFragment deviceInfoFragment, ZalbeNorManager zalbeNorManager) {
        deviceInfoFragment.zalbeNorManager = zalbeNorManager;
    }

    public static void setAnalyticsTracker(DeviceInfoFragment deviceInfoFragment, AnalyticsEventTracker analyticsTracker) {
        // The AnalyticsEventTracker parameter is named analyticsTracker but is stored in
        // analyticsManager.
        deviceInfoFragment.analyticsManager = analyticsTracker;
    }

    public static void setEventTrackingHelper(DeviceInfoFragment deviceInfoFragment, EventTrackingDeviceNameHelper eventTrackingDeviceNameHelper) {
        // The EventTrackingDeviceNameHelper is kept apart from analyticsManager and keeps its own
        // name.
        deviceInfoFragment.eventTrackingDeviceNameHelper = eventTrackingDeviceNameHelper;
    }

    public static void setAccessTokenRetriever(DeviceInfoFragment deviceInfoFragment, AccountManager.ExploreAccessTokenRetriever exploreAccessTokenRetriever) {
        // Stores the access-token retriever nested in AccountManager in accessTokenRetriever.
        deviceInfoFragment.accessTokenRetriever = exploreAccessTokenRetriever;
    }

    public static void setDeviceFeaturesDataSource(DeviceInfoFragment deviceInfoFragment, ExploreDeviceFeaturesDataSource exploreDeviceFeaturesDataSource) {
        deviceInfoFragment.exploreDeviceFeaturesDataSource = exploreDeviceFeaturesDataSource;
    }

    public static void setDeviceRetriever(DeviceInfoFragment deviceInfoFragment, ExploreDeviceRetriever exploreDeviceRetriever) {
        deviceInfoFragment.deviceRetriever = exploreDeviceRetriever;
    }

    public static void setWelnoNixInitializer(DeviceInfoFragment deviceInfoFragment, ExploreWelnoNixInitializer exploreWelnoNixInitializer) {
        // setWelnoNixInitializer fills exploreWelnoNixInitializer, separate from
        // rtsCoordinatorFactory, which setWelnoNix sets.
        deviceInfoFragment.exploreWelnoNixInitializer = exploreWelnoNixInitializer;
    }

    /**
     * setDeviceManager stores a DeviceSource. The ExploreDeviceManager goes into the deviceManager field
     * through setDeviceAdapterFactory, so neither name matches its type.
     */
    public static void setDeviceManager(DeviceInfoFragment deviceInfoFragment, DeviceSource deviceSource) {
        // The DeviceSource ends up in deviceCapabilityStore.
        deviceInfoFragment.deviceCapabilityStore = deviceSource;
    }

    public static void setGcmCacheDevicesDao(DeviceInfoFragment deviceInfoFragment, GcmCacheDevicesDao gcmCacheDevicesDao) {
        deviceInfoFragment.gcmCacheDevicesDao = gcmCacheDevicesDao;
    }

    public static void setRegisteredDevicesLoader(DeviceInfoFragment deviceInfoFragment, GetRegisteredDevicesWorker.Factory getRegisteredDevicesWorkerFactory) {
        // A factory nested in GetRegisteredDevicesWorker is kept in
        // registeredDevicesWorkerFactory. DevicesFragmentInjector's setRegisteredDevicesLoader
        // passes the same type into registeredDevicesRequester.
        deviceInfoFragment.registeredDevicesWorkerFactory = getRegisteredDevicesWorkerFactory;
    }

    public static void setCapabilityManager(DeviceInfoFragment deviceInfoFragment, GfdiSupportedCapabilityManager gfdiSupportedCapabilityManager) {
        // setCapabilityManager stores the GfdiSupportedCapabilityManager in gfdiCapabilityManager.
        deviceInfoFragment.gfdiCapabilityManager = gfdiSupportedCapabilityManager;
    }

    public static void setDeviceAdapterFactory(DeviceInfoFragment deviceInfoFragment, ExploreDeviceManager deviceManager2) {
        // The ExploreDeviceManager passed here is written to deviceInteractionService.
        // DevicesFragmentInjector stores the same type in adapterPermissionHelper.
        deviceInfoFragment.deviceInteractionService = deviceManager2;
    }

    public static void setAlphaDeviceListener(DeviceInfoFragment deviceInfoFragment, AlphaSubscriptionStatusHandler alphaSubscriptionStatusHandler) {
        // setAlphaDeviceListener keeps an AlphaSubscriptionStatusHandler in
        // alphaDeviceInteraction.
        deviceInfoFragment.alphaDeviceInteraction = alphaSubscriptionStatusHandler;
    }
}
