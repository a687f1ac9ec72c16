/*
 * Reads a file through a RandomAccessFile opened lazily in read-only mode, whose file pointer
 * serves as the read position.
 */
package com.garmin.util.io

import java.io.File
import java.io.RandomAccessFile
import kotlin.math.min

public class LocalFileDataSource(file: File) : DataSource {
    private val input: RandomAccessFile by lazy {
        RandomAccessFile(file, "r")
    }

    override fun close() {
        input.close()
    }

    override val hasDataAvailable: Boolean
        get() = input.filePointer < input.length()

    /**
     * Returns null at end of file; otherwise the 0 to 255 value from read is narrowed to a signed
     * Byte.
     */
    override fun read(): Byte? {
        return if (hasDataAvailable) {
            input.read().toByte()
        } else {
            null
        }
    }

    override fun read(count: Int): ByteArray {
        // Caps the request at the bytes between the file pointer and the end, so the result can be
        // shorter than count.
        val length = min(count, (input.length() - input.filePointer).toInt())

        return ByteArray(length).also { readInto(it, 0, length) }
    }

    override fun readInto(destination: ByteArray, offset: Int, maxLength: Int): Int {
        val length = min((input.length() - input.filePointer).toInt(), maxLength)
        input.readFully(destination, offset, length)
        return length
    }

    override val size: Long
        get() = input.length()

    /**
     * Clamps positions as the in-memory source does: on a 10-byte file, -5 seeks to 0 and 20 seeks
     * to 10.
     */
    override fun setPosition(newPosition: Long) {
        when {
            newPosition < 0 -> input.seek(0)
            newPosition < size -> input.seek(newPosition)
            else -> input.seek(size)
        }
    }
}
