/*
 * Reads unsigned values at a ByteBuffer's current position in the buffer's own byte order,
 * widening each so none comes back negative.
 */
package com.garmin.util.io

import java.nio.ByteBuffer

public fun ByteBuffer.getUInt8(): Int {
    return get().toUByte().toInt()
}

public fun ByteBuffer.getUInt16(): Int {
    return getShort().toUShort().toInt()
}

public fun ByteBuffer.getUInt32(): Long {
    return getInt().toUInt().toLong()
}

public fun ByteBuffer.getUtf8String(length: Int): String {
    if (length == 0) {
        return ""
    }

    val bytes = ByteArray(length)
    get(bytes)
    return bytes.toString(Charsets.UTF_8)
}
