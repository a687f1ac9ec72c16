/*
 * Stores a preset message's text, recipients, device and flags, and serves them as a
 * PresetMessage.
 */
package com.garmin.explore.database.inreach.messages.tables

import app.device.Imei

data class PresetMessageEntity(
    override val id: Long,
    val recipients: Addresses?,
    override val message: String,
    val isFacebook: Boolean,
    override val twitter: Boolean,
    val isMapShare: Boolean,
    val deviceImei: Imei,
) : PresetMessage {
    /**
     * Each override reads a stored field: status is recipients, isOutbound is isFacebook,
     * isEmergency is isMapShare and address is deviceImei.
     */
    override val status: Addresses? get() = recipients
    override val isOutbound: Boolean get() = isFacebook
    override val isEmergency: Boolean get() = isMapShare
    override val address: Imei get() = deviceImei

    companion object PresetMessageEntityCompanion
}
