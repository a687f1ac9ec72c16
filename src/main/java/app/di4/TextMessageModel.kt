/*
 * Holds one text message as an immutable value and turns it into the device-definition TextMessage
 * through toTextMessage. Equality, hashing and toString are written out by hand over all twenty
 * constructor properties, in declaration order, so the class acts like a data class. A property
 * added to the constructor must also be added to equals, hashCode and toString, or two models that
 * differ in it would compare equal.
 */
package app.di4

import app.device.UnitId
import app.model.LatLng
import com.garmin.explore.database.inreach.messages.tables.SpecialAddress
import com.garmin.explore.devicedefs.smart.DeviceMessage.TextMessage
import com.garmin.explore.devicedefs.smart.GpsFixType
import com.garmin.explore.devicedefs.smart.MessageStatus
import com.garmin.explore.devicedefs.smart.TextMessageType
import java.util.Date
import java.util.UUID

/**
 * Only messageUuid, isEmergencyText, addresses, deviceUnitId, messageText and createTime have no
 * default; the rest default to null, an empty status set, or false for isMapShareText.
 */
class TextMessageModel(
    val messageUuid: UUID,
    val received: Boolean? = null,
    val status: Set<MessageStatus> = emptySet(),
    val isEmergencyText: Boolean,
    val presetMessageId: Int? = null,
    val addresses: List<String>,
    val specialAddresses: Set<SpecialAddress>? = null,
    val deviceUnitId: UnitId,
    val messageText: String,
    val positionLat: Double? = null,
    val positionLon: Double? = null,
    val createTime: Date,
    val receivedTime: Date? = null,
    val altitude: Float? = null,
    val course: Float? = null,
    val speed: Float? = null,
    val emergencySessionUuid: UUID? = null,
    val fixType: GpsFixType? = null,
    val unresolvedAddresses: Set<Int>? = null,
    val isMapShareText: Boolean = false
) {

    /**
     * The values received, status, presetMessageId, deviceUnitId and emergencySessionUuid are not
     * passed on, and three argument slots are filled with null.
     */
    fun toTextMessage(): TextMessage {
        // Copied into locals so the null check below smart-casts both values to Double for LatLng.
        val lat = positionLat
        val lon = positionLon
        // Emergency takes priority: with both flags true the type is EMERGENCY, MapShare true
        // alone gives CASUAL_MAPSHARE_SUFFIX, and neither gives CASUAL. A LatLng is built only
        // when both coordinates are set, so latitude 45.0 with a null longitude yields null.
        // Altitude, course and speed widen from Float to Double and stay null when unset.
        return TextMessage(
            if (isEmergencyText) TextMessageType.EMERGENCY else if (isMapShareText) TextMessageType.CASUAL_MAPSHARE_SUFFIX else TextMessageType.CASUAL,
            null,
            addresses,
            specialAddresses,
            messageText,
            createTime,
            fixType,
            if (lat != null && lon != null) LatLng(
                lat,
                lon
            ) else null,
            altitude?.toDouble(),
            course?.toDouble(),
            speed?.toDouble(),
            null,
            null,
            receivedTime,
            unresolvedAddresses
        )
    }

    /**
     * Returns false at the first differing property; addresses compares element by element in
     * order, while status, specialAddresses and unresolvedAddresses compare as sets regardless of
     * order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextMessageModel) return false
        if (messageUuid != other.messageUuid) return false
        if (received != other.received) return false
        if (status != other.status) return false
        if (isEmergencyText != other.isEmergencyText) return false
        if (presetMessageId != other.presetMessageId) return false
        if (addresses != other.addresses) return false
        if (specialAddresses != other.specialAddresses) return false
        if (deviceUnitId != other.deviceUnitId) return false
        if (messageText != other.messageText) return false
        if (positionLat != other.positionLat) return false
        if (positionLon != other.positionLon) return false
        if (createTime != other.createTime) return false
        if (receivedTime != other.receivedTime) return false
        if (altitude != other.altitude) return false
        if (course != other.course) return false
        if (speed != other.speed) return false
        if (emergencySessionUuid != other.emergencySessionUuid) return false
        if (fixType != other.fixType) return false
        if (unresolvedAddresses != other.unresolvedAddresses) return false
        if (isMapShareText != other.isMapShareText) return false

        return true
    }

    /**
     * Folds each property's hash with the multiplier 31 in the same order as equals, and a null
     * property adds 0. For two fields hashing to 5 and then 7, the result is 31 * 5 + 7 = 162.
     */
    override fun hashCode(): Int {
        var result = messageUuid.hashCode()
        result = 31 * result + (received?.hashCode() ?: 0)
        result = 31 * result + status.hashCode()
        result = 31 * result + isEmergencyText.hashCode()
        result = 31 * result + (presetMessageId?.hashCode() ?: 0)
        result = 31 * result + addresses.hashCode()
        result = 31 * result + (specialAddresses?.hashCode() ?: 0)
        result = 31 * result + deviceUnitId.hashCode()
        result = 31 * result + messageText.hashCode()
        result = 31 * result + (positionLat?.hashCode() ?: 0)
        result = 31 * result + (positionLon?.hashCode() ?: 0)
        result = 31 * result + createTime.hashCode()
        result = 31 * result + (receivedTime?.hashCode() ?: 0)
        result = 31 * result + (altitude?.hashCode() ?: 0)
        result = 31 * result + (course?.hashCode() ?: 0)
        result = 31 * result + (speed?.hashCode() ?: 0)
        result = 31 * result + (emergencySessionUuid?.hashCode() ?: 0)
        result = 31 * result + (fixType?.hashCode() ?: 0)
        result = 31 * result + (unresolvedAddresses?.hashCode() ?: 0)
        result = 31 * result + isMapShareText.hashCode()
        return result
    }

    /**
     * Includes messageText and the addresses in full, so any log of this string carries the
     * message content.
     */
    override fun toString(): String {
        return "TextMessageModel(messageUuid=$messageUuid, received=$received, status=$status, isEmergencyText=$isEmergencyText, presetMessageId=$presetMessageId, addresses=$addresses, specialAddresses=$specialAddresses, deviceUnitId=$deviceUnitId, messageText=$messageText, positionLat=$positionLat, positionLon=$positionLon, createTime=$createTime, receivedTime=$receivedTime, altitude=$altitude, course=$course, speed=$speed, emergencySessionUuid=$emergencySessionUuid, fixType=$fixType, unresolvedAddresses=$unresolvedAddresses, isMapShareText=$isMapShareText)"
    }
}
