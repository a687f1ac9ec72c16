/*
 * Declares the consent web calls, generic over the consent text DTO type, and keeps the relative
 * endpoint paths in its companion.
 */
package com.garmin.android.lib.legal.privacyconsent

import com.garmin.connectenvironment.ConnectEnvironment

interface IConsentWebApi<T : IConsentTextDto> {

    val environment: ConnectEnvironment

    fun getConsentStatus(consentFeatureName: String): PrivacyConsentStateDto

    /**
     * Both a locale and a fallback locale are required; the result is a list of texts.
     */
    fun getConsentText(
        consentTypeId: String,
        locale: String,
        fallbackLocale: String): List<T>

    fun postConsentGranted(consentRequest: ConsentRequest)

    fun getUserLocation(): CountryDto

    fun getUserProfileLocation(): UserProfileLocationDto

    /**
     * Every path starts with a slash and holds no host, so a base host must be put in front.
     */
    companion object {
        const val GEOLOCATION_WHERE_AM_I_URL: String = "/geolocation/whereami"
        const val GC_CONSENT_GRANT_URL: String = "/gdprconsent-service/consent/grant"
        /**
         * Ends in a slash, unlike the others, so a feature name can follow.
         */
        const val GC_CONSENT_FEATURE_STATUS_URL: String = "/gdprconsent-service/feature/"
        const val IT_SERVICES_CONSENT_TEXT_URL: String = "/consentTextServices/consentText"
        const val GC_USER_PROFILE_LOCATION_URL: String = "/userprofile-service/userprofile/location"
    }
}
