/*
 * Customer phone number stored as separate nullable text parts plus a non-null primary flag.
 */
package com.garmin.account.network

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomerPhoneNumber(
    val type: String?,
    val countryCode: String?,
    val areaCode: String?,
    val phoneNumber: String?,
    val extension: String?,
    val primary: Boolean
)
