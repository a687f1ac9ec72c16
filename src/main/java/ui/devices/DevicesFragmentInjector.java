/*
 * Hands a DevicesFragment its device, analytics, feedback, messaging and view-model dependencies,
 * each static method doing one unchecked assignment into a non-private field. The setters are
 * independent and can run in any order, and a repeat call replaces the earlier value. Most field
 * names differ from the setter name, so trace usages by field.
 */
package ui.devices;

import com.garmin.analytics.AnalyticsEventTracker;
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager;
import com.garmin.explore.deviceinteraction.messages.EmergencyMessagingDelegate;

import devices.DeviceSource;
import devices.messages.MessengerIntegrationService;

import app.settings.AppSettings;

import ui.devices.wifi.GetExploreDevicesWorker;
import ui.feedback.FeedbackManager;

import util.MapFeatureSettings;
import util.SeenHandheldPairingRepository;

/**
 * Static setters for DevicesFragment. As in DeviceInfoFragmentInjector, setDeviceManager takes a
 * DeviceSource, and the ExploreDeviceManager comes in through a different setter.
 */
public abstract class DevicesFragmentInjector {
    public static void setDeviceListener(DevicesFragment fragment, AppSettings appSettings) {
        // setDeviceListener stores AppSettings in notificationHelper.
        fragment.notificationHelper = appSettings;
    }

    public static void setDeviceFragmentHelper(DevicesFragment fragment, DeviceFragmentHelper helper) {
        fragment.deviceHelper = helper;
    }

    public static void setDeviceListAdapter(DevicesFragment fragment, DeviceListDataAdapter adapter) {
        fragment.deviceListAdapter = adapter;
    }

    public static void setDeviceListPresenter(DevicesFragment fragment, DeviceIdsSource deviceIdsSource) {
        // A DeviceIdsSource goes into inreachHelper.
        fragment.inreachHelper = deviceIdsSource;
    }

    public static void setAnalyticsTracker(DevicesFragment fragment, AnalyticsEventTracker analyticsTracker) {
        // This is the same tracker type that DeviceInfoFragment keeps in analyticsManager; here
        // the field is named analytics.
        fragment.analytics = analyticsTracker;
    }

    public static void setDeviceRequester(DevicesFragment fragment, GetExploreDevicesWorker.Requester requester) {
        // The Requester nested in GetExploreDevicesWorker is stored in exploreDevicesRequester,
        // next to registeredDevicesRequester, which holds a factory instead.
        fragment.exploreDevicesRequester = requester;
    }

    public static void setDeviceInteractionAdapter(DevicesFragment fragment, ExploreDeviceManager deviceManager2) {
        fragment.adapterPermissionHelper = deviceManager2;
    }

    public static void setFeedbackManager(DevicesFragment fragment, FeedbackManager feedbackManager) {
        fragment.feedbackManager = feedbackManager;
    }

    public static void setDeviceManager(DevicesFragment fragment, DeviceSource deviceSource) {
        // The DeviceSource is kept in messengerHelper, a field that setMessengerHelper never
        // writes.
        fragment.messengerHelper = deviceSource;
    }

    public static void setRegisteredDevicesLoader(DevicesFragment fragment, GetRegisteredDevicesWorker.Factory getRegisteredDevicesWorkerFactory) {
        fragment.registeredDevicesRequester = getRegisteredDevicesWorkerFactory;
    }

    public static void setMessengerHelper(DevicesFragment fragment, SeenHandheldPairingRepository seenHandheldPairingRepository) {
        // setMessengerHelper stores a SeenHandheldPairingRepository in connectivityMonitor.
        fragment.connectivityMonitor = seenHandheldPairingRepository;
    }

    public static void setFeatureChecker(DevicesFragment fragment, MapFeatureSettings mapFeatureSettings) {
        // MapFeatureSettings lands in locationHelper.
        fragment.locationHelper = mapFeatureSettings;
    }

    public static void setPairingMessenger(DevicesFragment fragment, EmergencyMessagingDelegate emergencyMessagingDelegate) {
        // setPairingMessenger keeps the EmergencyMessagingDelegate in messageHandler.
        fragment.messageHandler = emergencyMessagingDelegate;
    }

    public static void setMessengerService(DevicesFragment fragment, MessengerIntegrationService messengerIntegrationService) {
        fragment.messengerIntegrationService = messengerIntegrationService;
    }

    public static void setDeviceActionHandler(DevicesFragment fragment, DevicesViewModelFactory devicesViewModelFactory) {
        // setDeviceActionHandler stores the DevicesViewModelFactory in viewModelFactory.
        fragment.viewModelFactory = devicesViewModelFactory;
    }
}
