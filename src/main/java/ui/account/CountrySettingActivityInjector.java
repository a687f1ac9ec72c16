/*
 * Static setters that give a CountrySettingActivity its geolocation preference values and its
 * legal locale selection by writing its fields directly. A second call overwrites the field, and
 * no argument is checked for null.
 */
package ui.account;

import geolocation.GeolocationPreferences;

import legal.LegalLocaleSelection;

public abstract class CountrySettingActivityInjector {
    public static void injectLocationListener(CountrySettingActivity countrySettingActivity, GeolocationPreferences.PreferenceValues geolocationPreferences) {
        countrySettingActivity.geolocationPreferences = geolocationPreferences;
    }

    public static void injectCountrySelector(CountrySettingActivity countrySettingActivity, LegalLocaleSelection localePreferences) {
        countrySettingActivity.localePreferences = localePreferences;
    }
}
