/*
 * Holds one customer account record as read from or written to JSON. active, id,
 * primaryEmailAddress and version are non-null and must be present; every other property may be
 * absent or null.
 */
package com.garmin.account.network

import com.squareup.moshi.JsonClass
import java.util.Date
import java.util.Locale

/**
 * The annotation makes Moshi use CustomerInfoJsonAdapter for this type.
 */
@JsonClass(generateAdapter = true)
data class CustomerInfo(
    val active: Boolean,
    val createdDate: Date?,
    val customerLocation: CustomerLocation?,
    val displayName: String?,
    val firstName: String?,
    val foreignIdentifiers: List<CustomerForeignIdentifier>?,
    val fullName: String?,
    val id: java.util.UUID,
    val lastName: String?,
    val lastUpdateDateTime: Date?,
    val locale: Locale?,
    val middleName: String?,
    val namePrefix: String?,
    val nameSuffix: String?,
    val primaryAddress: CustomerAddress?,
    val primaryEmailAddress: CustomerEmailAddress,
    val primaryPhoneNumber: CustomerPhoneNumber?,
    val type: String?,
    val username: String?,
    val version: Int
)
