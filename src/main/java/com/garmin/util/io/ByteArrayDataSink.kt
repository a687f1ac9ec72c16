/*
 * Collects written bytes in memory; size reports the count written so far, and toByteArray returns
 * a copy of everything written.
 */
package com.garmin.util.io

import java.io.ByteArrayOutputStream

public class ByteArrayDataSink() : DataSink {
    private val output = ByteArrayOutputStream()

    override fun close() {
        output.close()
    }

    override val size: Long
        get() = output.size().toLong()


    override fun write(data: ByteArray) {
        output.write(data)
    }

    public fun toByteArray(): ByteArray = output.toByteArray()
}
