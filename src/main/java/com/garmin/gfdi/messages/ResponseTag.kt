/*
 * Wraps an optional tag value, null when a message is untagged, with equality and hashing based on
 * that value. toString prints the value in hex, or "Unused" when there is none.
 */
package com.garmin.gfdi.messages

class ResponseTag(val value: Int?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResponseTag) return false

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return value?.hashCode() ?: 0
    }

    override fun toString(): String {
        return value?.let { Integer.toHexString(it) } ?: "Unused"
    }

    companion object {
    }
}
