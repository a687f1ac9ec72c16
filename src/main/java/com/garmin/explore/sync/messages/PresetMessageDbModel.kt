/*
 * Adapts a web preset message, tagged with a device IMEI, to the database preset interface. The
 * interface members map onto other fields: address is the IMEI, isEmergency the mapShare flag,
 * isOutbound the facebook flag and status the recipients. PresetMessageSyncSession.toPresetModel
 * reads these members back the same way.
 */
package com.garmin.explore.sync.messages

import app.device.Imei
import com.garmin.explore.database.inreach.messages.tables.Addresses
import com.garmin.explore.database.inreach.messages.tables.toAddresses
import com.garmin.explore.sync.PresetMessage

data class PresetMessageDbModel(
    override val id: Long,
    val recipients: Addresses?,
    override val message: String,
    val facebook: Boolean,
    override val twitter: Boolean,
    val mapShare: Boolean,
    val deviceImei: Imei
) : com.garmin.explore.database.inreach.messages.tables.PresetMessage {
    constructor(webModel: PresetMessage, deviceImei: Imei): this(webModel.messageId.toLong(), webModel.recipients.toAddresses(), webModel.message, webModel.facebook, webModel.twitter, webModel.mapShare, deviceImei)
    override val address: Imei
        get() = deviceImei
    override val isEmergency: Boolean
        get() = mapShare
    override val isOutbound: Boolean
        get() = facebook
    override val status: Addresses?
        get() = recipients
}
