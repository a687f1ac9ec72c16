package com.garmin.android.lib.legal

import java.text.Collator
import java.util.Locale

/**
 * The locales legal documents are offered in. Each entry is named after its country (ISO 3166),
 * with a language suffix where the country has a second language. The codes put into the
 * [LegalDocumentEnum] templates come from the entry's language tag: [appEULA] is the language of
 * the bundled EULA asset, the web documents take the full tag. The entries without their own beta
 * terms, Connect privacy, security or LiveTrack documents leave those null, and
 * [LegalDocumentEnum.getUrl] falls back to [US].
 */
enum class LegalLocaleEnum(languageTag: String, ownDocuments: Boolean) {
    BH("en-BH", true),
    BH_ar("ar-BH", false),
    IL("he-IL", false),
    IL_ar("ar-IL", false),
    IN("en-IN", true),
    IN_hi("hi-IN", false),
    KW("en-KW", true),
    KW_ar("ar-KW", false),
    LB("ar-LB", false),
    LU("fr-LU", false),
    LU_lb("lb-LU", false),
    MD("ro-MD", false),
    QA("en-QA", true),
    QA_ar("ar-QA", false),
    RS("en-RS", true),
    RS_sr("sr-RS", false),
    SG("en-SG", true),
    SG_zh("zh-SG", false),
    US("en-US", true),
    VN("en-VN", true);

    private val locale: Locale = Locale.forLanguageTag(languageTag)

    /** The country's name in the entry's own language. */
    val countryNativeName: String = locale.getDisplayCountry(locale)

    val appEULA: String = locale.language
    val activityTrackingAccuracyDisclaimer: String = languageTag
    val garminPrivacy: String = languageTag
    val betaTerms: String? = languageTag.takeIf { ownDocuments }
    val bicPrivacy: String? = languageTag.takeIf { ownDocuments }
    val garminSecurity: String? = languageTag.takeIf { ownDocuments }
    val livetrackEULA: String? = languageTag.takeIf { ownDocuments }
    val livetrackPrivacy: String? = languageTag.takeIf { ownDocuments }

    companion object {
        /** Every entry, ordered by [countryNativeName] as the user's locale sorts it. */
        val allSorted: List<LegalLocaleEnum>
            get() = values().sortedWith(compareBy(Collator.getInstance()) { it.countryNativeName })

        /**
         * The entry for the country and language of [osLocale]; else the country's first entry;
         * else [US].
         */
        fun fromOsLocale(osLocale: Locale): LegalLocaleEnum {
            val sameCountry = values().filter { it.locale.country.equals(osLocale.country, ignoreCase = true) }
            return sameCountry.firstOrNull { it.locale.language == osLocale.language }
                ?: sameCountry.firstOrNull()
                ?: US
        }
    }
}
