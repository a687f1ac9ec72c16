/*
 * Static setters that wire a SupportedDevicesFragment's dependencies into its fields, one
 * assignment per method with no validation. The fields are distinct, so the order is free, and
 * each call replaces any earlier value.
 */
package ui.devices.pairing;

import app.settings.AppSettings;

import com.garmin.explore.deviceinteraction.gcm.GcmAppRemote;

import providers.ChinaFeatures;

import ui.devices.DeviceIdsSource;
import ui.devices.ExploreAccountService;

import util.MapFeatureSettings;
import util.NetworkConnectionObserver;

public abstract class SupportedDevicesFragmentInjector {
    public static void injectCallbacks(SupportedDevicesFragment supportedDevicesFragment, AppSettings appSettings) {
        supportedDevicesFragment.appSettings = appSettings;
    }

    public static void injectAnalytics(SupportedDevicesFragment supportedDevicesFragment, ChinaFeatures chinaFeatures) {
        // As in the registered-devices injector, injectAnalytics stores a ChinaFeatures object,
        // here in the field chinaFeatures.
        supportedDevicesFragment.chinaFeatures = chinaFeatures;
    }

    public static void injectDeviceList(SupportedDevicesFragment supportedDevicesFragment, DeviceIdsSource deviceIdsSource) {
        // DeviceIdsSource goes into deviceIdsSource under the name injectDeviceList.
        supportedDevicesFragment.deviceIdsSource = deviceIdsSource;
    }

    public static void injectAccountService(SupportedDevicesFragment supportedDevicesFragment, ExploreAccountService exploreAccountService) {
        supportedDevicesFragment.exploreAccountService = exploreAccountService;
    }

    public static void injectGcmRemote(SupportedDevicesFragment supportedDevicesFragment, GcmAppRemote gcmAppRemote) {
        supportedDevicesFragment.gcmAppRemote = gcmAppRemote;
    }

    /**
     * The SupportedDevicesAdapter goes into adapter.
     */
    public static void injectHelper(SupportedDevicesFragment supportedDevicesFragment, SupportedDevicesAdapter supportedDevicesAdapter) {
        // The adapter is passed by reference, so the fragment and the caller work on the same
        // SupportedDevicesAdapter object.
        supportedDevicesFragment.adapter = supportedDevicesAdapter;
    }

    public static void injectPreferences(SupportedDevicesFragment supportedDevicesFragment, MapFeatureSettings mapFeatureSettings) {
        supportedDevicesFragment.mapFeatureSettings = mapFeatureSettings;
    }

    public static void injectNetworkObserver(SupportedDevicesFragment supportedDevicesFragment, NetworkConnectionObserver networkConnectionObserver) {
        // The NetworkConnectionObserver is stored as given; this method does not start or register
        // it.
        supportedDevicesFragment.networkConnectionObserver = networkConnectionObserver;
    }
}
