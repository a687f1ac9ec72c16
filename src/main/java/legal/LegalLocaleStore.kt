package legal

import com.garmin.android.lib.legal.LegalDocumentEnumExtension.getOutdoorPrivacyPolicyLanguageCode
import com.garmin.android.lib.legal.LegalLocaleEnum
import java.util.Locale

/**
 * The legal locales that each legal document is offered in, and the one that stands for a system
 * locale.
 */
class LegalLocaleStore {

    /**
     * The locales of a document, ordered by their native country names: the privacy policy
     * ("PRIVACY_POLICY") leaves out the locales that have no outdoor policy of their own.
     */
    fun localesFor(document: String): List<LegalLocaleEnum> =
        LegalLocaleEnum.allSorted.filter { document != "PRIVACY_POLICY" || it.getOutdoorPrivacyPolicyLanguageCode() != null }

    /** The entry for the locale's country (and language, where the country has two); else [fallback]. */
    fun resolve(locale: Locale, fallback: LegalLocaleEnum): LegalLocaleEnum =
        LegalLocaleEnum.fromOsLocale(locale).takeIf { it.name.substringBefore('_') == locale.country.uppercase(Locale.US) }
            ?: fallback

    fun systemLocale(): Locale = Locale.getDefault()

    fun fallbackLocale(): LegalLocaleEnum = LegalLocaleEnum.US
}
