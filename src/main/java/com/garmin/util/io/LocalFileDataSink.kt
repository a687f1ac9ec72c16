/*
 * Appends bytes to a file that opens in read-write mode on first use and seeks to its end, so
 * existing content is kept.
 */
package com.garmin.util.io

import java.io.File
import java.io.RandomAccessFile

public class LocalFileDataSink(file: File) : DataSink {
    private val output: RandomAccessFile by lazy {
        RandomAccessFile(file, "rw").apply { seek(length()) }
    }

    override fun close() {
        output.close()
    }

    override val size: Long
        get() = output.length()

    override fun write(data: ByteArray) {
        output.write(data)
    }
}
