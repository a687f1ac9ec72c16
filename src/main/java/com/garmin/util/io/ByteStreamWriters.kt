/*
 * Appends integers to a ByteArrayOutputStream low byte first, and appends strings as UTF-8
 * preceded by a one-byte length.
 */
package com.garmin.util.io

import java.io.ByteArrayOutputStream

/**
 * The stream's write keeps only the low eight bits, so a negative byte such as -1 is stored as
 * 0xFF.
 */
public fun ByteArrayOutputStream.writeUInt8(value: Byte) {
    write(value.toInt())
}

public fun ByteArrayOutputStream.writeUInt8(value: Int) {
    write(value and UByte.MAX_VALUE.toInt())
}

public fun ByteArrayOutputStream.writeUInt16(value: Int) {
    write(value.toInt() and UByte.MAX_VALUE.toInt())
    write((value.toInt() shr 8) and UByte.MAX_VALUE.toInt())
}

public fun ByteArrayOutputStream.writeUInt32(value: Int): Unit = writeUInt32(value.toLong())

public fun ByteArrayOutputStream.writeUInt32(value: Long) {
    write((value and 0xFF).toInt())
    write((value shr 8 and 0xFF).toInt())
    write((value shr 16 and 0xFF).toInt())
    write((value shr 24 and 0xFF).toInt())
}

public fun ByteArrayOutputStream.writeUInt64(value: Long) {
    write((value and 0xFF).toInt())
    write(((value shr 8) and 0xFF).toInt())
    write(((value shr 16) and 0xFF).toInt())
    write(((value shr 24) and 0xFF).toInt())
    write(((value shr 32) and 0xFF).toInt())
    write(((value shr 40) and 0xFF).toInt())
    write(((value shr 48) and 0xFF).toInt())
    write(((value shr 56) and 0xFF).toInt())
}

/**
 * An empty string becomes a single zero length byte; "ab" becomes the bytes 2, 'a', 'b'.
 */
public fun ByteArrayOutputStream.writeUtf8String(value: String) {
    if (value.isEmpty()) {
        write(0)
        return
    }

    var utf8 = value.toByteArray(Charsets.UTF_8)
    // Longer encodings are cut to 255 bytes so that their length fits in the one-byte prefix.
    if (utf8.size > 255) {
        utf8 = utf8.copyOf(255)
    }

    write(utf8.size)
    write(utf8)
}
