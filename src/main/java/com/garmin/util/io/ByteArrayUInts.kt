/*
 * Reads and writes unsigned integers at an index of a byte array, low byte first; an index too
 * close to the end throws as plain array access does.
 */
package com.garmin.util.io

public fun ByteArray.readUInt8(i: Int): Int {
    return this[i].toUByte().toInt()
}

public fun ByteArray.readUInt16(i: Int): Int {
    return this[i].toUByte().toInt() or (this[i + 1].toUByte().toInt() shl 8)
}

public fun ByteArray.readUInt32(i: Int): Long {
    // Byte.toULong sign-extends, so each shifted byte is masked, e.g. 0x80 at i + 1 becomes 0x8000
    // instead of a value with every high bit set.
    return this[i].toUByte().toLong() or
            ((this[i + 1].toULong().toLong() shl 8) and 0xFF00L) or
            ((this[i + 2].toULong().toLong() shl 16) and 0x00FF0000L) or
            ((this[i + 3].toULong().toLong() shl 24) and 0xFF000000L)
}

public fun ByteArray.writeUInt16(i: Int, value: Int) {
    this[i] = (value and UByte.MAX_VALUE.toInt()).toByte()
    this[i + 1] = ((value shr 8) and UByte.MAX_VALUE.toInt()).toByte()
}

public fun ByteArray.writeUInt32(i: Int, value: Int): Unit = writeUInt32(i, value.toLong())

public fun ByteArray.writeUInt32(i: Int, value: Long) {
    this[i] = (value and 0xFF).toByte()
    this[i + 1] = ((value shr 8) and 0xFFL).toByte()
    this[i + 2] = ((value shr 16) and 0xFFL).toByte()
    this[i + 3] = ((value shr 24) and 0xFFL).toByte()
}
