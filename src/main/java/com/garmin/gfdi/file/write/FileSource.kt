/*
 * Gives a file's bytes to send, with its size, reads into a buffer, skipping ahead, and closing.
 */
package com.garmin.gfdi.file.write

import java.io.IOException

interface FileSource {
    fun close()

    @get:Throws(IOException::class)
    val size: Int

    @Throws(IOException::class)
    fun readFully(buffer: ByteArray, offset: Int, length: Int): Int

    @Throws(IOException::class)
    fun skip(count: Int)
}
