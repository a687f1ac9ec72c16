package com.garmin.android.lib.legal.privacyconsent

import gd.c_2

/**
 * The user profile location returned by the web api.
 */
data class UserProfileLocationDto(
    @field:c_2("countryCode") val countryCode: String?,
    @field:c_2("userProfileId") val userProfileId: Long
)
