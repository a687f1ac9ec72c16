/*
 * Assigns a device manager, a device list adapter and the navigation view-model factory to a
 * NavigationSelectDevicesFragment, each through a plain static setter with no checks.
 */
package ui.navigationv2;

import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager;

import navigation.cardlist.DeviceListAdapter;

import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModelFactory;

public abstract class NavigationSelectDevicesFragmentInjector {

    /**
     * The ExploreDeviceManager is stored as deviceScanner.
     */
    public static void setDeviceAdapter(NavigationSelectDevicesFragment instance, ExploreDeviceManager obj) {
        instance.deviceScanner = obj;
    }

    public static void setDeviceHelper(NavigationSelectDevicesFragment instance, DeviceListAdapter obj) {
        // The DeviceListAdapter becomes selectDeviceAdapter, even though the setter calls it a
        // helper.
        instance.selectDeviceAdapter = obj;
    }

    public static void setViewModel(NavigationSelectDevicesFragment instance, NavigationMasterFragmentViewModelFactory obj) {
        instance.viewModelFactory = obj;
    }
}
