/*
 * Static setters that give a RegisteredDevicesFragment its collaborators by plain field
 * assignment, one field per method and no checks. A null goes through unchanged, and a repeat call
 * overwrites the earlier value. The fragment and the injector both sit in ui.devices.pairing,
 * which lets these methods reach the fragment's non-private fields.
 */
package ui.devices.pairing;

import app.settings.AppSettings;

import com.garmin.explore.deviceinteraction.gcm.GcmAppRemote;

import providers.ChinaFeatures;

import ui.devices.DeviceFragmentHelper;
import ui.devices.GetRegisteredDevicesWorker;
import ui.devices.networkstatus.GetRegisteredDevicesStatusObserver;

import util.MapFeatureSettings;

public abstract class RegisteredDevicesFragmentInjector {
    public static void injectCallbacks(RegisteredDevicesFragment registeredDevicesFragment, AppSettings appSettings) {
        // injectCallbacks takes AppSettings and stores it in appSettings; nothing here registers a
        // callback.
        registeredDevicesFragment.appSettings = appSettings;
    }

    public static void injectAnalytics(RegisteredDevicesFragment registeredDevicesFragment, ChinaFeatures chinaFeatures) {
        registeredDevicesFragment.chinaFeatures = chinaFeatures;
    }

    public static void injectDeviceHelper(RegisteredDevicesFragment registeredDevicesFragment, DeviceFragmentHelper deviceFragmentHelper) {
        registeredDevicesFragment.deviceFragmentHelper = deviceFragmentHelper;
    }

    public static void injectGcmRemote(RegisteredDevicesFragment registeredDevicesFragment, GcmAppRemote gcmAppRemote) {
        registeredDevicesFragment.gcmAppRemote = gcmAppRemote;
    }

    public static void injectStatusObserver(RegisteredDevicesFragment registeredDevicesFragment, GetRegisteredDevicesStatusObserver getRegisteredDevicesStatusObserver) {
        // The observer stored here is the GetRegisteredDevicesStatusObserver type that the
        // lifecycle adapter in ui.devices.networkstatus forwards resume events to.
        registeredDevicesFragment.statusObserver = getRegisteredDevicesStatusObserver;
    }

    public static void injectDevicesWorker(RegisteredDevicesFragment registeredDevicesFragment, GetRegisteredDevicesWorker.Factory getRegisteredDevicesWorkerFactory) {
        registeredDevicesFragment.registeredDevicesWorkerFactory = getRegisteredDevicesWorkerFactory;
    }

    public static void injectPreferences(RegisteredDevicesFragment registeredDevicesFragment, MapFeatureSettings mapFeatureSettings) {
        // MapFeatureSettings is what injectPreferences stores.
        registeredDevicesFragment.mapFeatureSettings = mapFeatureSettings;
    }

    public static void injectDeviceStore(RegisteredDevicesFragment registeredDevicesFragment, PairDeviceAdapter pairDeviceAdapter) {
        // injectDeviceStore supplies the PairDeviceAdapter that becomes pairDeviceAdapter.
        registeredDevicesFragment.pairDeviceAdapter = pairDeviceAdapter;
    }
}
