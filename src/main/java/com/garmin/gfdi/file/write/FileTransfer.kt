package com.garmin.gfdi.file.write

import com.garmin.gfdi.file.FileException
import java.io.IOException

interface FileTransfer {

    @Throws(IOException::class)
    fun getChunkChecksum(offset: Int): Int

    @Throws(IOException::class)
    fun getFileChecksum(): Int

    /**
     * Sends the chunk of the file at [offset]; returns the next data offset (null when the file is
     * sent), the running checksum and whether the transfer is to restart. Offsets are ints, so
     * files stay under 2 GiB.
     */
    @Throws(FileException::class, IOException::class)
    suspend fun writeChunk(
        offset: Int,
        checksum: Int,
        isFirstChunk: Boolean,
        progress: ((Int, Int) -> Unit)?
    ): Triple<Int?, Int, Boolean>
}
