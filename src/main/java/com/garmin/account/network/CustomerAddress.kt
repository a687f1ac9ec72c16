/*
 * Models one customer address that Moshi maps by property name. Only addressId, city, countryCode,
 * line1 and primary are non-null. Any other field may be absent or null in the JSON.
 */
package com.garmin.account.network

import com.squareup.moshi.JsonClass
import java.util.Date
import java.util.UUID

@JsonClass(generateAdapter = true)
data class CustomerAddress(
    val addressId: UUID,
    val city: String,
    val countryCode: String,
    val countyOrParish: String?,
    val firstName: String?,
    val id: Long?,
    val lastName: String?,
    val lastUpdateDateTime: Date?,
    val line1: String,
    val line2: String?,
    val line3: String?,
    val line4: String?,
    val phoneNumberId: String?,
    val postalCode: String?,
    val primary: Boolean,
    val stateOrProvince: String?,
    val type: String?,
    val version: Long?
)
