package com.garmin.android.lib.legal.privacyconsent

import com.google.gson.annotations.SerializedName

/**
 * This DTO represents the response to the user consent GET method,
 * which informs us if the user previously accepted or declined the
 * consent for this feature.
 *
 * Note: this does not define whether the consent is needed. We get
 * that from [PrivacyConsentEnforcementState].
 */
data class PrivacyConsentStateDto(
    @field:SerializedName("userProfilePk") val userProfileId: Long,
    @field:SerializedName("garminGuid") val garminGuid: String,
    @field:SerializedName("userOption") val userOption: PrivacyConsentUserOption?,
    @field:SerializedName("consentTypeId") val consentTypeId: String,
    @field:SerializedName("consentEnforcementState") val consentEnforcementState: PrivacyConsentEnforcementState?
)
