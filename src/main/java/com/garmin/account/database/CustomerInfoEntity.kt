/*
 * Room entity for one customer's profile, keyed by customerId, with mutable properties so a loaded
 * row can be edited before it is written back.
 */
package com.garmin.account.database

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Only customerId, active and version are non-null, so a row can exist with every name field
 * empty.
 */
@Entity
data class CustomerInfoEntity(
    @PrimaryKey
    var customerId: UUID,
    var active: Boolean,
    var createdDate: Date?,
    var displayName: String?,
    var firstName: String?,
    var fullName: String?,
    var lastName: String?,
    var lastUpdateDateTime: Date?,
    var locale: Locale?,
    var middleName: String?,
    var namePrefix: String?,
    var nameSuffix: String?,
    var type: String?,
    var username: String?,
    var version: Int,
)
