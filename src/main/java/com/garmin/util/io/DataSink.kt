package com.garmin.util.io

import java.io.Closeable

/**
 * Where written bytes go; size counts the bytes written so far.
 */
interface DataSink : Closeable {
    val size: Long

    fun write(data: ByteArray)
}
