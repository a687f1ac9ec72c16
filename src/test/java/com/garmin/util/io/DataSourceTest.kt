/*
 * Checks that ByteArrayDataSource clamps reads and positions to the bounds of its array, and that
 * ByteArrayDataSink's size adds up every write.
 */
package com.garmin.util.io

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class DataSourceTest {
    @Test
    fun readsClampAtTheEndAndPositionsClamp() {
        val source: DataSource = ByteArrayDataSource(byteArrayOf(1, 2, 3, 4))
        assertArrayEquals(byteArrayOf(1, 2, 3), source.read(3))
        // Only one byte is left after reading three of four, so asking for three returns one.
        assertArrayEquals(byteArrayOf(4), source.read(3))
        // At the end a read gives null instead of an empty array.
        assertNull(source.read())
        assertFalse(source.hasDataAvailable)
        // A negative position is expected to clamp to the start, since the next read returns all
        // four bytes.
        source.setPosition(-5)
        val into = ByteArray(6)
        // Reads at offset 2 with a length of 10, but only 4 bytes exist; the first two slots keep
        // their zeros.
        assertEquals(4, source.readInto(into, 2, 10))
        assertArrayEquals(byteArrayOf(0, 0, 1, 2, 3, 4), into)

        val sink: DataSink = ByteArrayDataSink()
        sink.write(byteArrayOf(7, 8))
        sink.write(byteArrayOf(9))
        // Two writes of 2 and 1 bytes give a size of 3.
        assertEquals(3L, sink.size)
    }
}
