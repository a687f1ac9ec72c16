package com.garmin.explore.database.inreach.messages.tables

import app.device.Imei

/**
 * Read-only view of a stored message: getters only, no setters. Kotlin, as its implementation
 * overrides these as properties; the status is the message's recipients.
 */
interface MessageEntity2 {
    val address: Imei

    val isOutbound: Boolean

    val message: String

    val isEmergency: Boolean

    val status: Addresses?

    val id: Long

    val twitter: Boolean
}
