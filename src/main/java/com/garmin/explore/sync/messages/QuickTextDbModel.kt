/*
 * Adapts a web quick text to the database TextMessage interface, pairing its id and text with a
 * device IMEI. The secondary constructor parses the IMEI string and throws if parseImei returns
 * null.
 */
package com.garmin.explore.sync.messages

import app.device.Imei
import app.device.parseImei
import com.garmin.explore.database.inreach.messages.tables.TextMessage
import com.garmin.explore.sync.QuickTextMessage

data class QuickTextDbModel(
    private val id: Long,
    private val text: String,
    val deviceImei: Imei
) : TextMessage {
    constructor(webModel: QuickTextMessage, deviceImei: String): this(webModel.messageId.toLong(), webModel.text, Imei.parseImei(deviceImei)!!)
    override fun getId(): Long = id
    override fun getText(): String = text
    override fun getAddress(): Imei = deviceImei
}
