/*
 * Static setters that each assign one dependency to a WiFiSetupFragment field: the application,
 * device manager, view model factory and Wi-Fi setup remote service.
 */
package ui.devices.wifi;

import android.app.Application;

import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager;
import com.garmin.explore.deviceinteraction.wifi.WifiSetupRemoteService;

public abstract class WiFiSetupFragmentInjector {
    public static void injectApplication(WiFiSetupFragment fragment, Application application) {
        fragment.application = application;
    }

    /**
     * Stores the ExploreDeviceManager in deviceAdapter.
     */
    public static void injectDeviceAdapter(WiFiSetupFragment fragment,
                                           ExploreDeviceManager deviceAdapter) {
        fragment.deviceAdapter = deviceAdapter;
    }

    /**
     * Assigns the WifiSetupViewModelFactory to viewModelFactory.
     */
    public static void injectWiFiViewModel(WiFiSetupFragment fragment,
                                           WifiSetupViewModelFactory viewModelFactory) {
        fragment.viewModelFactory = viewModelFactory;
    }

    /**
     * Stores the WifiSetupRemoteService in wifiInteractor.
     */
    public static void injectWiFiManager(WiFiSetupFragment fragment,
                                         WifiSetupRemoteService wifiInteractor) {
        fragment.wifiInteractor = wifiInteractor;
    }
}
