/*
 * Static setters that fill a CountrySettingsFragment's fields with its list adapter, country code
 * store, country providers, legal locale store and selection, and geolocation preferences. Each
 * method makes one plain assignment, so the calls may run in any order, a later call replaces an
 * earlier value, and null is stored as given. The fragment's fields are written directly, so they
 * must stay reachable from this package.
 */
package ui.account;

import com.garmin.explore.cache.database.CountryCodeStore;

import geolocation.CountryProviders;
import geolocation.GeolocationPreferences;

import legal.LegalLocaleSelection;
import legal.LegalLocaleStore;

public abstract class CountrySettingsFragmentInjector {
    public static void injectHelper(CountrySettingsFragment countrySettingsFragment, CountryListAdapter countryListAdapter) {
        countrySettingsFragment.adapter = countryListAdapter;
    }

    public static void injectDatabase(CountrySettingsFragment countrySettingsFragment, CountryCodeStore countryCodeStore) {
        countrySettingsFragment.database = countryCodeStore;
    }

    public static void injectCountryProviders(CountrySettingsFragment countrySettingsFragment, CountryProviders countryProviders) {
        countrySettingsFragment.countryProviders = countryProviders;
    }

    /**
     * Takes the LegalLocaleStore and keeps it in legalStore, which is separate from the
     * legalSelection field filled by injectCountryListener.
     */
    public static void injectSettingsState(CountrySettingsFragment countrySettingsFragment, LegalLocaleStore legalLocaleStore) {
        countrySettingsFragment.legalStore = legalLocaleStore;
    }

    public static void injectGeolocationPreferences(CountrySettingsFragment countrySettingsFragment, GeolocationPreferences geolocationPreferences) {
        countrySettingsFragment.geolocationPreferences = geolocationPreferences;
    }

    public static void injectCountryListener(CountrySettingsFragment countrySettingsFragment, LegalLocaleSelection legalLocaleSelection) {
        countrySettingsFragment.legalSelection = legalLocaleSelection;
    }
}
