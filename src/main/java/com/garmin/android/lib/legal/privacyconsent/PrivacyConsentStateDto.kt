package com.garmin.android.lib.legal.privacyconsent

import gd.c_2

/**
 * This DTO represents the response to the user consent GET method,
 * which informs us if the user previously accepted or declined the
 * consent for this feature.
 *
 * Note: this does not define whether the consent is needed. We get
 * that from [PrivacyConsentEnforcementState].
 */
data class PrivacyConsentStateDto(
    @field:c_2("userProfilePk") val userProfileId: Long,
    @field:c_2("garminGuid") val garminGuid: String,
    @field:c_2("userOption") val userOption: PrivacyConsentUserOption?,
    @field:c_2("consentTypeId") val consentTypeId: String,
    @field:c_2("consentEnforcementState") val consentEnforcementState: PrivacyConsentEnforcementState?
)
