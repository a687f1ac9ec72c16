/*
 * Static setters that place a DeviceFragmentHelper and an UnsupportedDevicesAdapter into two
 * fields of an UnsupportedDevicesFragment.
 */
package ui.devices.pairing;

import ui.devices.DeviceFragmentHelper;

public abstract class UnsupportedDevicesFragmentInjector {
    public static void injectDeviceHelper(UnsupportedDevicesFragment unsupportedDevicesFragment, DeviceFragmentHelper deviceFragmentHelper) {
        unsupportedDevicesFragment.deviceFragmentHelper = deviceFragmentHelper;
    }

    public static void injectUnsupportedHelper(UnsupportedDevicesFragment unsupportedDevicesFragment, UnsupportedDevicesAdapter unsupportedDevicesAdapter) {
        // The adapter field receives the UnsupportedDevicesAdapter under the name
        // injectUnsupportedHelper.
        unsupportedDevicesFragment.adapter = unsupportedDevicesAdapter;
    }
}
