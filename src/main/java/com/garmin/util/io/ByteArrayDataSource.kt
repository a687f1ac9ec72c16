/*
 * Serves bytes from a fixed array through a cursor that each read advances and that setPosition
 * clamps to the range 0 to size.
 */
package com.garmin.util.io

import kotlin.math.min

public class ByteArrayDataSource(
    private val data: ByteArray
) : DataSource {
    override val size: Long = data.size.toLong()

    private var position = 0

    override fun close() {
        // nothing to do
    }

    override val hasDataAvailable: Boolean
        get() = position < data.size

    override fun read(): Byte? {
        return if (position >= size) {
            null
        } else {
            data[position++]
        }
    }

    /**
     * Trims the request to the bytes left, so asking for 8 with 3 remaining yields a 3-byte array
     * and moves the cursor to the end.
     */
    override fun read(count: Int): ByteArray {
        val length = min(count, (size - position).toInt())
        return ByteArray(length).also { readInto(it, 0, length) }
    }

    override fun readInto(destination: ByteArray, offset: Int, maxLength: Int): Int {
        val length = min(data.size - position, maxLength)
        if (length == 0) {
            return 0
        }

        data.copyInto(destination, offset, startIndex = position, endIndex = position + length)

        position += length
        return length
    }

    /**
     * Out-of-range positions are clamped rather than rejected: on a 10-byte array, -5 becomes 0
     * and 20 becomes 10.
     */
    override fun setPosition(newPosition: Long) {
        if (newPosition < 0) {
            position = 0
        } else if (newPosition > size) {
            position = size.toInt()
        } else {
            position = newPosition.toInt()
        }
    }
}
