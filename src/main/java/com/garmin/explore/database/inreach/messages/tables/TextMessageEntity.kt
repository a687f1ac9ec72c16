package com.garmin.explore.database.inreach.messages.tables

import app.device.Imei

/**
 * @param text is the message sent/received
 * @param deviceImei is the imei that sent/received the message
 */
class TextMessageEntity internal constructor(
    private val id: Long,
    private val text: String,
    val deviceImei: Imei,
) : TextMessage{
    override fun getId(): Long = id
    override fun getText(): String = text
    override fun getAddress(): Imei = deviceImei

    companion object TextMessageEntityCompanion
}
