/*
 * Plants a Timber tree that records priority and message, then checks which SyncLogger levels
 * PlaceholderSyncLogger forwards and how it fills {} placeholders.
 */
package com.garmin.explore.sync.logging

import android.util.Log
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import timber.log.Timber

class PlaceholderSyncLoggerTest {
    private val lines = mutableListOf<String>()
    private val tree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            lines += "$priority/$message"
        }
    }

    /**
     * Timber's planted trees are global, so the tree is removed after each test.
     */
    @After
    fun uproot() = Timber.uproot(tree)

    @Test
    fun bracesBecomeArgumentsAndDebugAndInfoAreDropped() {
        Timber.plant(tree)
        val logger: SyncLogger = PlaceholderSyncLogger()
        logger.debug("dropped {}", 1)
        logger.info("dropped {}", 2)
        logger.error("id {} of {}", "7", 9)
        logger.warn("Deleted collection items: {}", listOf(3))
        // Each {} takes the next argument in order, and the list prints through its toString as
        // [3].
        assertEquals(listOf("${Log.ERROR}/id 7 of 9", "${Log.WARN}/Deleted collection items: [3]"), lines)
    }
}
