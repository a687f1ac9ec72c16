package com.garmin.android.lib.legal.privacyconsent

import android.content.Context
import android.text.TextUtils
import com.garmin.android.framework.util.CountryUtil
import com.garmin.connectenvironment.ConnectEnvironment
import org.slf4j.LoggerFactory
import java.util.Locale

/**
 * Privacy consent manager. Finds out what privacy opt-ins need to be presented and helps submit granting.
 *
 * Web API calls go through a delegate.
 *
 * For Android consumers, you can use the constructor that takes in a [Context].
 */
class PrivacyConsentManager<T : IConsentTextDto>(
    private val privacyConsentCache: PrivacyConsentCache,
    private val userLocationCache: UserLocationCache,
    webApiDelegate: IConsentWebApi<out T>,
    private val fallbackCountryFactory: () -> String
) {
    /**
     * Generic types are erased, so this unchecked cast never fails at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    private val webApiDelegate: IConsentWebApi<T> = webApiDelegate as IConsentWebApi<T>

    /**
     * When true, neither a cached nor a server opt-in ends the check early, so consent text is
     * always fetched.
     */
    var forceConsentTextRequest: Boolean = false

    companion object {
        private val LOGGER = LoggerFactory.getLogger("PrivacyConsentManager")

        /**
         * 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an Int.
         */
        private const val LOCATION_CACHE_MAX_AGE = 24 * 60 * 60 * 1000 // 1 day
        private const val DEFAULT_RESPONSE_LOCALE = "en-US"
    }

    constructor(appContext: Context, webApiDelegate: IConsentWebApi<out T>) : this(
        PrivacyConsentCache { name -> appContext.getSharedPreferences(name, Context.MODE_PRIVATE) },
        UserLocationCache { name -> appContext.getSharedPreferences(name, Context.MODE_PRIVATE) },
        webApiDelegate,
        { CountryUtil.getUserCountry(appContext) }
    )

    /**
     * Given a locale, get the most likely fallback locale it can revert to if the one used to fetch consent text
     * doesn't exist.
     */
    private fun getFallbackLocale(locale: Locale): String {
        // Locale.language returns the legacy codes "iw", "in" and "no", hence those keys. For
        // example, pt with country BR gives "pt-BR", any other pt gives "pt-PT", and unknown
        // languages give "en-US".
        return when(locale.language) {
            "ar" -> "ar-AE"
            "cs" -> "cs-CZ"
            "da" -> "da-DK"
            "de" -> "de-DE"
            "el" -> "el-GR"
            "es" -> "es-ES"
            "fi" -> "fi-FI"
            "fr" -> "fr-FR"
            "hr" -> "hr-HR"
            "hu" -> "hu-HU"
            "in" -> "in-ID"
            "it" -> "it-IT"
            "iw" -> "iw-IL"
            "ja" -> "ja-JP"
            "ko" -> "ko-KR"
            "ms" -> "ms-MY"
            "nb", "no" -> "nb-NO"
            "nl" -> "nl-NL"
            "pl" -> "pl-PL"
            "pt" -> if (locale.country == "BR") "pt-BR" else "pt-PT"
            "ro" -> "ro-RO"
            "ru" -> "ru-RU"
            "sk" -> "sk-SK"
            "sl" -> "sl-SI"
            "sv" -> "sv-SE"
            "th" -> "th-TH"
            "tr" -> "tr-TR"
            "vi" -> "vi-VN"
            "zh" -> if (locale.country == "CN") "zh-CN" else "zh-TW"
            else -> DEFAULT_RESPONSE_LOCALE
        }
    }

    /**
     * Determines if the user should be presented any consent text dtos.
     * We request consent text if, for this consent type, the user is not already opted in
     * and either:
     *     Consent text is forced by [forceConsentTextRequest]
     *     The server indicates that consent should be presented
     * The call will fail if the privacy consent web api calls do.
     */
    @Throws(ConsentWebApiException::class)
    fun checkIfConsentNeeded(consentFeatureName: String): Pair<Boolean, List<T>?> {
        // The cache is checked first so an opt-in already stored locally needs no web call.
        val cachedUserChoice = privacyConsentCache.getConsentStatus(consentFeatureName)
        if (cachedUserChoice != null && cachedUserChoice.userOption == PrivacyConsentUserOption.OPT_IN && !forceConsentTextRequest) {
            // the local cache indicates the user has already granted consent. Do nothing.
            return Pair(false, null)
        }

        // we need to check with the server
        val status = this.webApiDelegate.getConsentStatus(consentFeatureName)
        // A null status leaves typeId null, and that throws below even when forced.
        var typeId: String? = status?.consentTypeId


        // When forced, server state cannot skip the text fetch.
        if (status != null && !forceConsentTextRequest) {
            // validate and update local state.
            if (status.userOption == PrivacyConsentUserOption.OPT_IN) {
                // User has already granted consent. Save the response and return.
                privacyConsentCache.saveConsent(consentFeatureName, status)
                return Pair(false, null)
            } else if (status.consentEnforcementState == PrivacyConsentEnforcementState.SOFT || status.consentEnforcementState == PrivacyConsentEnforcementState.HARD) {
                // consent is needed. do nothing else here
            } else {
                // User has not granted consent for this feature but server says consent is not necessary. Do nothing.
                return Pair(false, null)
            }
        }

        if (typeId == null) {
            // the server didn't respond with a consent type id
            throw ConsentWebApiException("No status returned by getConsentStatus")
        }

        val locale = Locale.getDefault()
        // For example, de with country AT asks for "de-AT" with "de-DE" as fallback.
        val textResponses =
            webApiDelegate.getConsentText(typeId, "${locale.language}-${locale.country}", getFallbackLocale(locale))
        if (textResponses == null || textResponses.isEmpty()) {
            throw ConsentWebApiException("No text dtos returned by getConsentText")
        }

        // status is non-null here, because a null status already threw. The flag is false only
        // when forced and the server reports opt-in.
        return Pair(status?.userOption != PrivacyConsentUserOption.OPT_IN, textResponses)
    }

    /**
     * Clears the local state. You will have to refetch consent.
     */
    fun clear() {
        // After this, the next location lookup always refetches because no cached entry exists.
        privacyConsentCache.clear()
        userLocationCache.clear()
    }

    /**
     * A map of Consent Types (Keys) and their version (Values) that are currently granted.
     */
    fun getCachedConsents(): Map<String, String?> {
        return privacyConsentCache.getAllConsent()
    }

    /**
     * Gets the Country Code of the user:
     *     In the China environments, the China country code
     *     If the cached location is missing or older than a day, in this order:
     *         The user profile location
     *         The user location
     *         Fallback default country
     *     Otherwise the cached location
     */
    fun getLocationCountryCode(): String {
        // China environments skip both the cache and the web calls. Locale.CHINA.country is "CN".
        if (this.webApiDelegate.environment == ConnectEnvironment.CHINA || this.webApiDelegate.environment == ConnectEnvironment.CHINA_TEST) {
            return Locale.CHINA.country
        }

        val cachedLocation = userLocationCache.getLastLocation()
        // A missing entry counts as timestamp 0, so it is always stale.
        if ((cachedLocation?.cachedTimestamp ?: 0) < System.currentTimeMillis() - LOCATION_CACHE_MAX_AGE) {
            var userCountryCode: String? = null

            // Failures are logged and swallowed so the next source is tried. Empty strings count
            // as missing.
            try {
                userCountryCode = this.webApiDelegate.getUserProfileLocation()?.countryCode
                if (TextUtils.isEmpty(userCountryCode)) {
                    userCountryCode = null
                }
            } catch (ex: Exception) {
                LOGGER.error("Failed getUserProfileLocation()", ex)
            }

            if (userCountryCode == null) {
                try {
                    val user = this.webApiDelegate.getUserLocation()
                    userCountryCode = user?.country
                    if (TextUtils.isEmpty(userCountryCode)) {
                        userCountryCode = null
                    }
                } catch (ex: Exception) {
                    LOGGER.error("Failed getUserLocation()", ex)
                }
            }

            // The fallback value is cached like a server value and reused for a day. An empty
            // fallback reads back as no entry.
            userCountryCode = userCountryCode ?: fallbackCountryFactory()
            userLocationCache.setNewLocation(userCountryCode)

            return userCountryCode
        }

        // This is reached only with a cached entry under a day old, so the entry is non-null.
        return cachedLocation?.location!!
    }

    /**
     * Check if consent status changed to OPT_IN using real time consent status API after grantConsent call.
     */
    @Throws(ConsentWebApiException::class)
    fun grantConsent(consentFeatureName: String, consentRequest: ConsentRequest) {
        // The post alone is not trusted. Status is re-read, and the cache is updated only on a
        // confirmed opt-in.
        this.webApiDelegate.postConsentGranted(consentRequest)

        val checkResult = this.webApiDelegate.getConsentStatus(consentFeatureName)
        if (checkResult?.userOption != PrivacyConsentUserOption.OPT_IN) {
            LOGGER.error("grantConsent failed: $consentFeatureName does not report as granted")
            throw ConsentWebApiException("Grant succeeded but GC doesn't report as Opt-In")
        }

        privacyConsentCache.saveConsent(consentFeatureName, checkResult)
    }
}
