package com.garmin.android.lib.legal.privacyconsent

import android.content.SharedPreferences
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.HashMap

/**
 * This class used as cached to store the consent result of consent web api and get values in cache.
 *
 * @param sharedPrefsFactory Function that given a file name will return a `SharedPreferences` object.
 */
class PrivacyConsentCache(private val sharedPrefsFactory: SharedPreferencesFactory) {

    /**
     * Lazy, so the factory runs on first access, not when the cache is built.
     */
    private val userPrefs: SharedPreferences by lazy { sharedPrefsFactory(USER_LOCATION_PREFS_NAME) }

    /**
     * Clears any previously cached consent state.
     */
    fun clear() {
        // Wipes the whole preferences file, including keys without the consent prefix.
        userPrefs.edit().clear().apply()
    }

    /**
     * Marshals the cache to a Map object. Keys are consent feature names.
     *
     * @return Map object containing currently cached consents.
     */
    fun getAllConsent(): Map<String, String> =
        HashMap<String, String>().also { consentMap ->
            userPrefs.all.forEach { entry ->
                if (entry.key.startsWith(KEY_CONSENT_PREFIX) && entry.value is String) {
                    // "KEY_CONSENT_PREFIX_sync" becomes "sync"; the value stays raw JSON text, not
                    // parsed.
                    val featureName = entry.key.replace(KEY_CONSENT_PREFIX, "")
                    (entry.value as? String)?.let { consentMap[featureName] = it }
                }
            }
        }

    /**
     * Return current consent status of given consent key. Null if unknown state.
     */
    fun getConsentStatus(consentFeatureName: String): PrivacyConsentStateDto? {
        val privacyConsentState = userPrefs.getString("$KEY_CONSENT_PREFIX$consentFeatureName", null)
        // A missing or empty entry gives null, and so does text Gson cannot parse.
        if (!TextUtils.isEmpty(privacyConsentState)) {
            try {
                val gson = Gson()
                return gson.fromJson(privacyConsentState, object : TypeToken<PrivacyConsentStateDto>(){}.type)
            } catch (e: Exception) {
                return null
            }
        }
        return null
    }

    /**
     * Overwrites any earlier entry for the feature; apply() writes to disk asynchronously.
     */
    fun saveConsent(consentFeatureName: String, consent: PrivacyConsentStateDto) {
        val gson = Gson()
        val stringConsent = gson.toJson(consent)
        userPrefs.edit().putString(KEY_CONSENT_PREFIX+consentFeatureName, stringConsent).apply()
    }

    companion object {
        private const val USER_LOCATION_PREFS_NAME = "prefs_privacy_consent"
        private const val KEY_CONSENT_PREFIX = "KEY_CONSENT_PREFIX_"
    }
}
