/*
 * Models a message exchanged with the device as a sealed type. It is either a text message, with
 * its addresses, text, optional location and timing fields, or a binary message that carries a
 * typed ByteString payload. A when over DeviceMessage can cover both subclasses without an else
 * branch.
 */
package com.garmin.explore.devicedefs.smart

import app.model.LatLng
import com.garmin.explore.database.inreach.messages.tables.SpecialAddress
import java.util.Date
import java.util.UUID
import okio.ByteString

sealed class DeviceMessage {

    /**
     * The defaults describe a casual message with a 3D GPS fix. Only addresses and text have no
     * default, and text may still be null.
     */
    data class TextMessage(
        val type: TextMessageType? = TextMessageType.CASUAL,
        val emergencySessionUuid: UUID? = null,
        val addresses: List<String>,
        val specialAddresses: Set<SpecialAddress>? = null,
        val text: String?,
        val createTime: Date? = null,
        val gpsFix: GpsFixType? = GpsFixType.THREE_D,
        val location: LatLng? = null,
        val altitudeMeters: Double? = null,
        val courseDegrees: Double? = null,
        val speedMetersPerSecond: Double? = null,
        val modifiedTime: Date? = null,
        val supplyLocation: Boolean? = null,
        val receivedTime: Date? = null,
        val unresolvedAddresses: Set<Int>? = null,
        val notificationId: Int? = null,
    ) : DeviceMessage()

    data class BinaryMessage(
        val type: BinaryMessageType?,
        val data: ByteString?,
    ) : DeviceMessage()
}
