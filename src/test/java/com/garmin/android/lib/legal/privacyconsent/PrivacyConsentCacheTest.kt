/*
 * Saves one feature's consent and reads it back through a second cache built on the same
 * preferences file, so the answer must come from storage. Entries are kept under prefixed keys in
 * prefs_privacy_consent. Keys without the prefix are ignored, and an unparsable value reads as
 * null.
 */
package com.garmin.android.lib.legal.privacyconsent

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Consent answers are kept per feature in their own preferences file and read back as sent. */
@RunWith(RobolectricTestRunner::class)
class PrivacyConsentCacheTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Every cache built with this factory opens the same named, private preferences file.
     */
    private val factory: SharedPreferencesFactory = { name -> context.getSharedPreferences(name, Context.MODE_PRIVATE) }

    @Test
    fun keepsEachFeaturesConsentAndIgnoresOtherKeys() {
        val cache = PrivacyConsentCache(factory)
        val consent = PrivacyConsentStateDto(7, "guid", null, "sync", null)
        cache.saveConsent("sync", consent)
        // An unprefixed key and a prefixed key whose value does not parse are written straight
        // into the file, bypassing the cache.
        factory("prefs_privacy_consent").edit().putString("other", "x").putString("KEY_CONSENT_PREFIX_broken", "{").commit()

        assertEquals(consent, PrivacyConsentCache(factory).getConsentStatus("sync"))
        assertNull(cache.getConsentStatus("broken"))
        assertNull(cache.getConsentStatus("unknown"))
        // The broken feature is listed as well, so getAllConsent returns every prefixed key with
        // its raw string, without parsing it.
        assertEquals(setOf("sync", "broken"), cache.getAllConsent().keys)
        // clear() empties the file of every entry, the unparsable one included.
        cache.clear()
        assertEquals(emptyMap<String, String>(), cache.getAllConsent())
    }
}
