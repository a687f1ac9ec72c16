package com.garmin.util.io

import java.io.Closeable

/**
 * Bytes read in order from a position that can be moved.
 */
interface DataSource : Closeable {
    val size: Long

    val hasDataAvailable: Boolean

    /** The next byte, or null at the end. */
    fun read(): Byte?

    /** Up to count bytes; fewer at the end. */
    fun read(count: Int): ByteArray

    /** Copies up to maxLength bytes into destination at offset and returns how many. */
    fun readInto(destination: ByteArray, offset: Int, maxLength: Int): Int

    fun setPosition(newPosition: Long)
}
