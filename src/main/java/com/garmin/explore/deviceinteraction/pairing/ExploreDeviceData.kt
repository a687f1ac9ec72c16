/*
 * Holds a device's info record plus optional byte arrays and exposes them to the server delegate
 * through the deviceInfo and secretKey properties. A data class would compare ByteArray fields by
 * reference, so equals and hashCode are written by hand to treat two instances with the same bytes
 * as equal and to hash them alike.
 */
package com.garmin.explore.deviceinteraction.pairing

import app.devicehost.ServerDelegate
import com.garmin.device.pairing.devices.DeviceInfoDTO

data class ExploreDeviceData(
    private val deviceInfoDTO: DeviceInfoDTO,
    private val deviceXml: ByteArray? = null,
    val rand: ByteArray? = null,
    val ltk: ByteArray? = null,
    val div: ByteArray? = null,
) : ServerDelegate.ServerDeviceData {

    override val deviceInfo: DeviceInfoDTO
        get() = deviceInfoDTO

    /**
     * The secret key handed to the server delegate is the deviceXml bytes, so it is null whenever
     * no XML was supplied.
     */
    override val secretKey: ByteArray?
        get() = deviceXml

    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ExploreDeviceData

        if (deviceInfoDTO != other.deviceInfoDTO) return false
        // Each array must be null on both sides, or present on both sides with the same bytes; one
        // null and one non-null makes the objects unequal.
        if (deviceXml != null) {
            if (other.deviceXml == null) return false
            if (!deviceXml.contentEquals(other.deviceXml)) return false
        } else if (other.deviceXml != null) return false
        if (rand != null) {
            if (other.rand == null) return false
            if (!rand.contentEquals(other.rand)) return false
        } else if (other.rand != null) return false
        if (ltk != null) {
            if (other.ltk == null) return false
            if (!ltk.contentEquals(other.ltk)) return false
        } else if (other.ltk != null) return false
        if (div != null) {
            if (other.div == null) return false
            if (!div.contentEquals(other.div)) return false
        } else if (other.div != null) return false

        return true
    }

    override fun hashCode(): Int {
        // Fields are combined in the same order as equals, with the usual 31 multiplier, and a
        // null array adds 0, so objects that equals calls equal get the same hash.
        var result = deviceInfoDTO.hashCode()
        result = 31 * result + (deviceXml?.contentHashCode() ?: 0)
        result = 31 * result + (rand?.contentHashCode() ?: 0)
        result = 31 * result + (ltk?.contentHashCode() ?: 0)
        result = 31 * result + (div?.contentHashCode() ?: 0)
        return result
    }
}
