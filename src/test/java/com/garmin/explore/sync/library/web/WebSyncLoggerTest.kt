/*
 * Captures what WebSyncLogger writes at info level for a waypoint digest and compares the lines in
 * order.
 */
package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.logging.SyncLogger
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test

/** The web sync's request log: a digest's deletes four to a line, before its numbered updates. */
class WebSyncLoggerTest {
    private val lines = mutableListOf<String>()
    private val recorder = object : SyncLogger {
        // Only the arguments are kept, joined by |, so the test checks values and ignores the
        // message text; every other level is discarded.
        override fun info(message: String, vararg args: Any?) { lines += args.joinToString("|") }
        override fun debug(message: String, vararg args: Any?) {}
        override fun exception(throwable: Throwable, message: String) {}
        override fun error(message: String, vararg args: Any?) {}
        override fun warn(message: String, vararg args: Any?) {}
    }

    @Test
    fun digestDeletesComeInFoursBeforeUpdates() {
        // Five deletes give one line of four and one line of one.
        val deletes = List(5) { UUID(0, it.toLong()) }
        WebSyncLogger(recorder, tag = "[WEB]")
            .logRequestDigest(SyncUpdates.WaypointUpdates(updates = listOf("a", "b"), deletes = deletes))

        // Each update line carries its index, the update count and the value, so "a" reads 0|2|a.
        assertEquals(
            listOf(
                "[WEB]|waypoint|${deletes.take(4)}",
                "[WEB]|waypoint|${deletes.drop(4)}",
                "[WEB]|waypoint|0|2|a",
                "[WEB]|waypoint|1|2|b",
            ),
            lines,
        )
    }
}
