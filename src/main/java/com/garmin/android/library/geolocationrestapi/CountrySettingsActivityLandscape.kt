package com.garmin.android.library.geolocationrestapi

/**
 * The [CountrySettingActivity] started for screens forced to landscape; the manifest locks its
 * orientation to landscape.
 */
class CountrySettingsActivityLandscape : CountrySettingActivity()
