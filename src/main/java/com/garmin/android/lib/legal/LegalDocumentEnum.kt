/*
 * Maps each legal document to two URL templates, one for the standard server environment and one
 * for the China environment. getUrl picks a template by the server flag and fills its %1$s slot
 * with a language code. The code comes from whichever LegalLocaleEnum property belongs to that
 * document. For several documents, a locale that has no code falls back to the US locale's value.
 * The templates point either at remote https pages or at pages bundled under android_asset.
 */
package com.garmin.android.lib.legal

/**
 * Both templates are positional format strings with at most one %1$s slot, so the single argument
 * that getUrl passes to String.format is enough for every constant.
 */
enum class LegalDocumentEnum(private val urlTemplate: String, private val urlTemplateChina: String) {
    ACTIVITY_TRACKING_ACCURACY_DISCLAIMER(
        "https://www.vendor.example/%1\$s/legal/atdisclaimer",
        "https://www.vendor-cn.example/%1\$s/legal/atdisclaimer"
    ),

    /**
     * This template has no placeholder, so String.format ignores whatever code getUrl passes, and
     * both environments get the same asset path.
     */
    APP_COPYRIGHT(
        "file:///android_asset/copyrights.html",
        "file:///android_asset/copyrights.html"
    ),

    /**
     * For example, a locale whose appEULA is "fr" gives the asset eula/eula-fr.html in either
     * environment. If that asset is missing, the load error makes the fragment retry with the US
     * locale's code.
     */
    APP_EULA(
        "file:///android_asset/eula/eula-%1\$s.html",
        "file:///android_asset/eula/eula-%1\$s.html"
    ),

    BETA_TERMS(
        "file:///android_asset/beta/beta-terms-%1\$s.html",
        "file:///android_asset/beta/beta-terms-%1\$s.html"
    ),

    GARMIN_CLIPBOARD_PRIVACY_POLICY(
        "https://www.vendor.example/%1\$s/privacy/clipboard/policy/",
        "https://www.vendor.example/%1\$s/privacy/clipboard/policy/"
    ),

    GARMIN_CONNECT_PRIVACY_POLICY(
        "https://www.vendor.example/%1\$s/privacy/connect/",
        "https://www.vendor-cn.example/%1\$s/privacy/connect/"
    ),

    GARMIN_CONSUMER_AUTO_PRIVACY_POLICY(
        "https://www.vendor.example/%1\$s/privacy/consumerauto/",
        "https://www.vendor-cn.example/%1\$s/privacy/consumerauto/"
    ),

    GARMIN_DIVE_PRIVACY_POLICY(
        "https://www.vendor.example/%1\$s/privacy/dive",
        "https://www.vendor-cn.example/%1\$s/privacy/dive"
    ),

    GARMIN_GOLF_GDPR_PRIVACY_POLICY(
        "https://www.vendor.example/%1\$s/privacy/golf",
        "https://www.vendor-cn.example/%1\$s/privacy/golf"
    ),

    GARMIN_GOLF_PRIVACY_POLICY(
        "https://www.vendor.example/%1\$s/legal/golf-privacy-statement",
        "https://www.vendor-cn.example/%1\$s/legal/golf-privacy-statement"
    ),

    GARMIN_MARINE_PRIVACY_POLICY(
        "https://www.vendor.example/%1\$s/privacy/marine/",
        "https://www.vendor-cn.example/%1\$s/privacy/marine/"
    ),

    GARMIN_OUTDOOR_PRIVACY_POLICY(
        "https://www.vendor.example/%1\$s/privacy/outdoor/",
        "https://www.vendor-cn.example/%1\$s/privacy/outdoor/"
    ),

    GARMIN_PAY_PRIVACY_POLICY(
        "https://www.vendor.example/%1\$s/privacy/vendorpay/policy",
        "https://www.vendor-cn.example/%1\$s/privacy/vendorpay/policy"
    ),

    GARMIN_PAY_TERMS_AND_CONDITIONS(
        "https://www.vendor.example/%1\$s/legal/vendor-pay/terms",
        "https://www.vendor-cn.example/%1\$s/legal/vendor-pay/terms"
    ),

    GARMIN_PRIVACY_POLICY(
        "https://www.vendor.example/%1\$s/privacy/global/policy/",
        "https://www.vendor-cn.example/%1\$s/privacy/global/policy/"
    ),

    GARMIN_PRIVACY_POLICY_GLOBAL(
        "https://www.vendor.example/%1\$s/privacy/global/",
        "https://www.vendor-cn.example/%1\$s/privacy/global/"
    ),

    GARMIN_SECURITY_POLICY(
        "https://www.vendor.example/%1\$s/legal/security",
        "https://www.vendor-cn.example/%1\$s/legal/security"
    ),

    GARMIN_TACX_PRIVACY_POLICY(
        "https://www.vendor.example/%1\$s/privacy/tacx",
        "https://www.vendor-cn.example/%1\$s/privacy/tacx"
    ),

    LIVETRACK_EULA(
        "https://static.vendorcdn.example/livetrack/%1\$s/LiveTrack_tou.htm",
        "https://static.vendor-cn.example/livetrack/%1\$s/LiveTrack_tou.htm"
    ),

    LIVETRACK_PRIVACY_POLICY(
        "https://static.vendorcdn.example/livetrack/%1\$s/LiveTrack_privacy.htm",
        "https://static.vendor-cn.example/livetrack/%1\$s/LiveTrack_privacy.htm"
    ),

    MOBILE_CORE_TEST(
        "https://yellow.vendor.example/mobileapps/mobcore_legal_doc_test.html",
        ""
    );

    /**
     * Only this flag chooses the template; the locale plays no part in the choice.
     */
    private fun getUrlTemplate(isChinaServerEnvironment: Boolean): String {
        return if (isChinaServerEnvironment) urlTemplateChina else urlTemplate
    }

    /**
     * Works in two steps: the when picks the language code for this document from localeEnum, then
     * the chosen template is formatted with it. Because the when is used as an expression, it must
     * cover every constant, so adding a constant without a branch stops compilation.
     */
    fun getUrl(localeEnum: LegalLocaleEnum, isChinaServerEnvironment: Boolean): String {
        val languageCode = when(this) {
            APP_COPYRIGHT -> {
                ""
            }
            APP_EULA -> {
                localeEnum.appEULA
            }
            BETA_TERMS -> {
                // If the requested locale has no code here, the US value is used, so US must
                // define it or the !! throws NullPointerException. The same precondition holds for
                // the four other branches that combine ?: with !!.
                localeEnum.betaTerms ?: LegalLocaleEnum.US.betaTerms!!
            }
            ACTIVITY_TRACKING_ACCURACY_DISCLAIMER -> {
                localeEnum.activityTrackingAccuracyDisclaimer
            }
            GARMIN_CONNECT_PRIVACY_POLICY -> {
                localeEnum.bicPrivacy ?: LegalLocaleEnum.US.bicPrivacy!!
            }
            GARMIN_SECURITY_POLICY -> {
                localeEnum.garminSecurity ?: LegalLocaleEnum.US.garminSecurity!!
            }
            LIVETRACK_EULA -> {
                localeEnum.livetrackEULA ?: LegalLocaleEnum.US.livetrackEULA!!
            }
            LIVETRACK_PRIVACY_POLICY -> {
                localeEnum.livetrackPrivacy ?: LegalLocaleEnum.US.livetrackPrivacy!!
            }
            GARMIN_OUTDOOR_PRIVACY_POLICY -> {
                with(LegalDocumentEnumExtension) {
                    // Uses the outdoor-specific code from LegalDocumentEnumExtension. When that
                    // returns null, the US garminPrivacy code is used instead.
                    localeEnum.getOutdoorPrivacyPolicyLanguageCode() ?: LegalLocaleEnum.US.garminPrivacy
                }
            }
            MOBILE_CORE_TEST -> {
                // Reuses the EULA code, although this document's standard template has no
                // placeholder for it.
                localeEnum.appEULA
            }
            GARMIN_PAY_PRIVACY_POLICY,
            GARMIN_PAY_TERMS_AND_CONDITIONS,
            GARMIN_PRIVACY_POLICY,
            GARMIN_PRIVACY_POLICY_GLOBAL,
            GARMIN_GOLF_PRIVACY_POLICY,
            GARMIN_GOLF_GDPR_PRIVACY_POLICY,
            GARMIN_TACX_PRIVACY_POLICY,
            GARMIN_DIVE_PRIVACY_POLICY,
            GARMIN_CONSUMER_AUTO_PRIVACY_POLICY,
            GARMIN_CLIPBOARD_PRIVACY_POLICY,
            GARMIN_MARINE_PRIVACY_POLICY -> {
                // All of these documents take the same code source, so their addresses differ only
                // in path and host.
                localeEnum.garminPrivacy
            }
        }

        // The code replaces %1$s in the chosen template. For example, with garminPrivacy "de-DE",
        // GARMIN_PRIVACY_POLICY gains a de-DE/ path segment right after the host, and the China
        // flag changes only the host.
        return String.format(getUrlTemplate(isChinaServerEnvironment), languageCode)
    }
}
