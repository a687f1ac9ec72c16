/*
 * Presents a file opened read-only as a FileSource, giving its length as an Int and copying bytes
 * from the current file pointer. Each read moves that shared pointer, so skip chooses where the
 * next readFully starts.
 */
package com.garmin.gfdi.file.write

import java.io.File
import java.io.RandomAccessFile

class RandomAccessFileData(file: File) : FileSource {

    private val file: RandomAccessFile =
        RandomAccessFile(file, "r")

    override fun skip(offset: Int) {
        // An offset at or past the end is ignored, and the pointer stays where it was.
        if (offset < size) {
            file.seek(offset.toLong())
        }
    }

    override fun close() {
        file.close()
    }

    override val size: Int
        get() = file.length().toInt()

    override fun readFully(destination: ByteArray, offset: Int, length: Int): Int {
        // Capped at the bytes left after the pointer, so a read at the end returns 0.
        var remaining = minOf((file.length() - file.filePointer).toInt(), length)
        var bytesRead = 0

        while (bytesRead < remaining) {
            val length = file.read(destination, offset + bytesRead, remaining - bytesRead)
            if (length == -1) {
                return bytesRead
            }
            bytesRead += length
        }
        return bytesRead
    }
}
