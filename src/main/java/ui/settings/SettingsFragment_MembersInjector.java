/*
 * Static setters that each store one dependency in a SettingsFragment field, with no validation
 * and no required order between them. Method names often differ from what they set, so read each
 * parameter type and target field rather than the method name.
 */
package ui.settings;

import app.settings.AppSettings;

import geolocation.CountryProviders;
import geolocation.GeolocationPreferences;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

import providers.BooleanFlags;

import app.settings2.UnitPreferences;

public abstract class SettingsFragment_MembersInjector {

    /**
     * Despite its name, this sets no preferences object. It stores a UnitsSummaryProvider in
     * unitsSummaryProvider.
     */
    public static void injectSettingsPreferences(SettingsFragment instance, UnitsSummaryProvider unitsSummaryProvider) {
        instance.unitsSummaryProvider = unitsSummaryProvider;
    }

    /**
     * Takes AppSettings, not a profile source, and stores it as accountManager.
     */
    public static void injectProfileSource(SettingsFragment instance, AppSettings accountManager) {
        instance.accountManager = accountManager;
    }

    /**
     * Stores BooleanFlags in developerSettings. No location source is involved.
     */
    public static void injectLocationSource(SettingsFragment instance, BooleanFlags developerSettings) {
        instance.developerSettings = developerSettings;
    }

    public static void injectCountryProviders(SettingsFragment instance, CountryProviders countryProviders) {
        instance.countryProviders =countryProviders;
    }

    /**
     * Stores the UnitPreferences passed as dataStore into unitSettings.
     */
    public static void injectDataStore(SettingsFragment instance, UnitPreferences dataStore) {
        instance.unitSettings = dataStore;
    }

    public static void injectGeolocationPreferences(SettingsFragment instance, GeolocationPreferences geoPref) {
        instance.geolocationPreferences = geoPref;
    }

    /**
     * Stores a RxSharedPreferences in preferenceStore.
     */
    public static void injectNotificationHelper(SettingsFragment instance, RxSharedPreferences preferenceStore) {
        instance.preferenceStore = preferenceStore;
    }

}
