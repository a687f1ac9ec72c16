/*
 * Static setters that hand an AppPermissionsFragment a device manager, an action listener, map
 * feature settings and onboarding preferences through direct field assignments. The calls are
 * independent, and a later call overwrites an earlier one.
 */
package ui.accountdetails;

import com.garmin.explore.deviceinteraction.ExploreActionListener;
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager;

import util.MapFeatureSettings;
import util.OnboardingPrefs;

public abstract class AppPermissionsFragmentInjector {
    public static void injectDeviceAdapter(AppPermissionsFragment appPermissionsFragment, ExploreDeviceManager deviceManager2) {
        appPermissionsFragment.deviceAdapter = deviceManager2;
    }

    public static void injectDeviceSession(AppPermissionsFragment appPermissionsFragment, ExploreActionListener exploreActionListener) {
        appPermissionsFragment.deviceConnectionManager = exploreActionListener;
    }

    public static void injectSettingsStore(AppPermissionsFragment appPermissionsFragment, MapFeatureSettings mapFeatureSettings) {
        // MapFeatureSettings is kept in permissionDialogs, and the ExploreActionListener above is
        // kept in deviceConnectionManager.
        appPermissionsFragment.permissionDialogs = mapFeatureSettings;
    }

    public static void injectPreferences(AppPermissionsFragment appPermissionsFragment, OnboardingPrefs onboardingPrefs) {
        appPermissionsFragment.preferences = onboardingPrefs;
    }
}
