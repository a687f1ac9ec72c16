package com.garmin.android.lib.legal.privacyconsent

import com.google.gson.annotations.SerializedName

/**
 * The user profile location returned by the web api.
 */
data class UserProfileLocationDto(
    @field:SerializedName("countryCode") val countryCode: String?,
    @field:SerializedName("userProfileId") val userProfileId: Long
)
