/*
 * Holds one multipart form part: a field name, an optional filename and content type, and raw
 * bytes. equals and hashCode compare the byte array by content, since array equality alone is by
 * reference. toString prints only the byte count.
 */
package com.garmin.device.ciq.http.rawresourcerequest

class Multipart(val name: String, val filename: String?, val contentType: String?, val data: ByteArray) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Multipart

        if (name != other.name) return false
        if (filename != other.filename) return false
        if (contentType != other.contentType) return false
        if (!data.contentEquals(other.data)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + (filename?.hashCode() ?: 0)
        result = 31 * result + (contentType?.hashCode() ?: 0)
        result = 31 * result + data.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "Multipart(name='$name', filename='$filename', contentType='$contentType', data=${data.size} bytes)"
    }
}
