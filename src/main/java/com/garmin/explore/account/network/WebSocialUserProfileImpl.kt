/*
 * Holds a social user profile whose five fields may all be null; Moshi generates its JSON adapter.
 */
package com.garmin.explore.account.network

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WebSocialUserProfileImpl(
    val profileId: Long?,
    val displayName: String?,
    val fullName: String?,
    val userName: String?,
    val userRoles: List<UserRole>?,
)
