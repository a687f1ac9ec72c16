package com.garmin.explore.database.inreach.messages.tables

import app.device.Imei

data class PresetMessageEntity(
    private val id: Long,
    val recipients: Addresses?,
    private val message: String,
    val isFacebook: Boolean,
    private val twitter: Boolean,
    val isMapShare: Boolean,
    val deviceImei: Imei,
) : PresetMessage {
    /**
     * isOutbound carries the facebook flag and isEmergency the mapShare flag; specialAddresses
     * reads them back as FACEBOOK and MAPSHARE.
     */
    override fun getId(): Long = id
    override fun getStatus(): Addresses? = recipients
    override fun getMessage(): String = message
    override fun isOutbound(): Boolean = isFacebook
    override fun getTwitter(): Boolean = twitter
    override fun isEmergency(): Boolean = isMapShare
    override fun getAddress(): Imei = deviceImei

    companion object PresetMessageEntityCompanion
}
