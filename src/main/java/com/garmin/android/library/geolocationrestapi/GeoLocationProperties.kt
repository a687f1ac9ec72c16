/*
 * Stores the chosen country code in a private SharedPreferences file and maps countries and
 * environments to geolocation service base addresses. Country checks compare with the code of
 * Locale.CHINA, "CN", ignoring case.
 */
package com.garmin.android.library.geolocationrestapi

import android.content.Context
import android.content.SharedPreferences

import com.garmin.android.library.mobileauth.model.GarminEnvironment

import java.util.Locale

object GeoLocationProperties {
    private const val SHARED_PREFS_FILENAME = "geolocation_settings"
    private const val SHARED_PREFS_KEY_COUNTRY = "keyCountry"

    private fun getPrefs(ctx: Context): SharedPreferences {
        return ctx.getSharedPreferences(SHARED_PREFS_FILENAME, Context.MODE_PRIVATE)
    }

    fun getCountry(context: Context, defaultValue: String?): String? {
        // defaultValue is returned only when no country has been stored.
        return getPrefs(context).getString(SHARED_PREFS_KEY_COUNTRY, defaultValue)
    }

    fun isChina(context: Context): Boolean {
        // With a null default, an unset country gives false.
        return Locale.CHINA.country.equals(getCountry(context, null), true)
    }

    fun setCountry(context: Context, country: String?): Boolean {
        return getPrefs(context)
            .edit()
            .putString(SHARED_PREFS_KEY_COUNTRY, country)
            .commit()
    }

    fun getEnvironmentByCountry(country: String?) =
        if (Locale.CHINA.country.equals(country, true)) {
            GarminEnvironment.CHINA
        } else {
            GarminEnvironment.PROD
        }

    /**
     * Supported Environments: PROD, CHINA, TEST
     */
    fun getEnvironmentURL(environment: GarminEnvironment) = when (environment) {
        GarminEnvironment.PROD -> "https://geolocation.example"
        // CHINA_TEST shares the China address; any other environment not matched here gets the
        // test address.
        GarminEnvironment.CHINA, GarminEnvironment.CHINA_TEST -> "https://geolocation.cn.example"
        else -> "https://geolocation-test.example"
    }

    /**
     * Keeps PROD, CHINA and CHINA_TEST and turns every other environment into TEST.
     */
    fun getValidEnvironment(environment: GarminEnvironment) =
        if (environment == GarminEnvironment.PROD || environment == GarminEnvironment.CHINA ||
            environment == GarminEnvironment.CHINA_TEST) {
            environment
        } else {
            GarminEnvironment.TEST
        }
}
