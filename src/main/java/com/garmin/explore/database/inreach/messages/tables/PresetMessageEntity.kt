package com.garmin.explore.database.inreach.messages.tables

import app.device.Imei

data class PresetMessageEntity(
    private val id: Long,
    private val recipients: Addresses?,
    private val message: String,
    private val facebook: Boolean,
    private val twitter: Boolean,
    private val mapShare: Boolean,
    private val deviceImei: Imei,
) : PresetMessage {
    /**
     * isOutbound carries the facebook flag and isEmergency the mapShare flag; specialAddresses
     * reads them back as FACEBOOK and MAPSHARE.
     */
    override fun getId(): Long = id
    override fun getStatus(): Addresses? = recipients
    override fun getMessage(): String = message
    override fun isOutbound(): Boolean = facebook
    override fun getTwitter(): Boolean = twitter
    override fun isEmergency(): Boolean = mapShare
    override fun getAddress(): Imei = deviceImei

    companion object PresetMessageEntityCompanion
}
