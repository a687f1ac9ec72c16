/*
 * Holds one paired device's stored details as an immutable value implementing IndividualDevice:
 * product and software information, capability flags, connection state, timestamps and the
 * gbleEdiv, gbleRand and gbleLongTermKey byte arrays. The overridden fields come from the
 * interface; the rest are additions, many with defaults. A derived key flag and a hand-written
 * toString complete the type.
 */
package device.pairing

import com.garmin.explore.devicedefs.pairing.DeviceCategories
import com.garmin.explore.devicedefs.pairing.DeviceConnectionType
import app.device.UnitId
import java.util.UUID

/**
 * Parameters without defaults must be passed even when nullable, though null is accepted. The
 * generated equals and hashCode compare the ByteArray fields by identity, so two records holding
 * equal bytes in separate arrays are not equal.
 */
data class IndividualDeviceRecord(
    override val unitId: UnitId,
    override val applicationKey: String?,
    override val imageUrl: String? = null,
    override val partNumber: String? = null,
    override val productDisplayName: String?,
    override val productNumber: String?,
    override val softwareVersion: String?,
    val videoUrl: String? = null,
    val trainingVideoUrl: String? = null,
    val minAppVersionCodeSupported: Int = 99999,
    val isSoftwareUpdateAvailable: Boolean = false,
    val isSegmentCapable: Boolean = false,
    val categories: DeviceCategories?,
    override val vendorDeviceXml: ByteArray?,
    val lastConnectedTimestamp: Long?,
    val sku: String? = null,
    val isVivohubConfigurable: Boolean = false,
    val isPrimaryUser: Boolean = true,
    override val displayName: String?,
    val connectionType: DeviceConnectionType?,
    val macAddress: String?,
    val gbleEdiv: ByteArray?,
    val gbleRand: ByteArray?,
    val gbleLongTermKey: ByteArray?,
    val isConnected: Boolean = false,
    val isMultiLinkSupported: Boolean = false,
    val isGcj02CourseCapable: Boolean = false,
    val isActivityCourseCapable: Boolean = false,
    val isNfcCapable: Boolean = false,
    val devicePairedTimestamp: Long? = null,
    val deviceInteractionRegistered: Boolean = false,
    val deviceXmlUuid: UUID? = null,
) : IndividualDevice {
    /**
     * Set once when the record is built, not on each read. copy() runs the constructor again, so
     * it recomputes this value. Because it is declared in the body, it is left out of equals,
     * hashCode and toString. With gbleLongTermKey = byteArrayOf(1) it is true; with null it is
     * false.
     */
    val hasGbleLongTermKey: Boolean = gbleLongTermKey != null

    /**
     * contentToString prints array elements instead of identity hashes, and ?. makes a null array
     * print as "null". Some labels differ from the property names, such as unitID and
     * vendorDeviceXML.
     */
    override fun toString(): String =
        "IndividualDeviceRecord(" +
                "unitID=$unitId, applicationKey=$applicationKey, " +
                "imageURL=$imageUrl, partNumber=$partNumber, " +
                "productDisplayName=$productDisplayName, " +
                "productNumber=$productNumber, " +
                "softwareVersion=$softwareVersion, " +
                "videoURL=$videoUrl, trainingVideoURL=$trainingVideoUrl, " +
                "minAppVersionCodeSupported=$minAppVersionCodeSupported, " +
                "isSoftwareUpdateAvailable=$isSoftwareUpdateAvailable, " +
                "isSegmentCapable=$isSegmentCapable, " +
                "categories=$categories, " +
                "vendorDeviceXML=${vendorDeviceXml?.contentToString()}, " +
                "lastConnectedTimestamp=$lastConnectedTimestamp, " +
                "sku=$sku, " +
                "isVivohubConfigurable=$isVivohubConfigurable, " +
                "isPrimaryUser=$isPrimaryUser, " +
                "displayName=$displayName, " +
                "connectionType=$connectionType, " +
                "macAddress=$macAddress, " +
                "gbleEdiv=${gbleEdiv?.contentToString()}, " +
                "gbleRand=${gbleRand?.contentToString()}, " +
                "gbleLongTermKey=${gbleLongTermKey?.contentToString()}, " +
                "isConnected=$isConnected, " +
                "isMultiLinkSupported=$isMultiLinkSupported, " +
                "isGcj02CourseCapable=$isGcj02CourseCapable, " +
                "isActivityCourseCapable=$isActivityCourseCapable, " +
                "isNfcCapable=$isNfcCapable, " +
                "devicePairedTimestamp=$devicePairedTimestamp, " +
                "deviceInteractionRegistered=$deviceInteractionRegistered, " +
                "deviceXmlUuid=$deviceXmlUuid" +
        ")"
}
