/*
 * Checks that StreamListener.NO_OP consumes exactly the frame's byte count from the source and
 * reports true.
 */
package net.lorralin

import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StreamListenerTest {
    @Test
    fun theNoOpListenerSkipsExactlyTheFramesBytes() {
        val source = Buffer().writeUtf8("abcdef")

        // Four bytes, the count passed after the source, are consumed from 'abcdef', which leaves
        // 'ef'.
        assertTrue(StreamListener.NO_OP.onData(3, source, 4, false))

        assertEquals("ef", source.readUtf8())
    }
}
