package com.garmin.android.lib.legal

import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test

/** The legal gateway opens each document at the URL its chosen locale and server environment give. */
class LegalDocumentUrlTest {

    @Test
    fun documentsTakeTheLocaleCodeOrFallBackToUs() {
        assertEquals(
            "https://www.vendor.example/en-SG/privacy/global/policy/",
            LegalDocumentEnum.GARMIN_PRIVACY_POLICY.getUrl(LegalLocaleEnum.SG, false),
        )
        assertEquals(
            "https://www.vendor-cn.example/zh-SG/privacy/global/policy/",
            LegalDocumentEnum.GARMIN_PRIVACY_POLICY.getUrl(LegalLocaleEnum.SG_zh, true),
        )
        // No Connect privacy policy of its own: the US one.
        assertEquals(
            "https://www.vendor.example/en-US/privacy/connect/",
            LegalDocumentEnum.GARMIN_CONNECT_PRIVACY_POLICY.getUrl(LegalLocaleEnum.SG_zh, false),
        )
        // The outdoor policy has its own table; a locale it leaves out gets the US code.
        assertEquals(
            "https://www.vendor.example/en-SG/privacy/outdoor/",
            LegalDocumentEnum.GARMIN_OUTDOOR_PRIVACY_POLICY.getUrl(LegalLocaleEnum.SG_zh, false),
        )
        assertEquals(
            "https://www.vendor.example/en-US/privacy/outdoor/",
            LegalDocumentEnum.GARMIN_OUTDOOR_PRIVACY_POLICY.getUrl(LegalLocaleEnum.IN_hi, false),
        )
        assertEquals("file:///android_asset/eula/eula-ar.html", LegalDocumentEnum.APP_EULA.getUrl(LegalLocaleEnum.QA_ar, false))
    }

    @Test
    fun osLocalePicksCountryAndLanguageThenCountryThenUs() {
        assertEquals(LegalLocaleEnum.QA_ar, LegalLocaleEnum.fromOsLocale(Locale("ar", "QA")))
        assertEquals(LegalLocaleEnum.QA, LegalLocaleEnum.fromOsLocale(Locale("de", "QA")))
        assertEquals(LegalLocaleEnum.US, LegalLocaleEnum.fromOsLocale(Locale("fr", "FR")))
    }
}
