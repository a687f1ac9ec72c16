/*
 * Holds a device XML payload as raw bytes plus an optional UUID. Equality, hashing and the text
 * form all use the array's contents rather than its identity.
 */
package com.garmin.device.filetransfer.firmware.util

import java.util.UUID

/**
 * DeviceXml represents the unparsed contents of a DeviceXML file fetched from a device.
 */
class DeviceXml(
    val bytes: ByteArray,
    val id: UUID?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as DeviceXml
        // Arrays compare by reference by default, so contentEquals makes two instances holding
        // equal bytes compare equal.
        if (!bytes.contentEquals(other.bytes)) return false
        if (id != other.id) return false
        return true
    }

    override fun hashCode(): Int {
        var result = bytes.contentHashCode()
        result = 31 * result + (id?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DeviceXml(bytes=${bytes.contentToString()}, id=$id)"
    }
}
