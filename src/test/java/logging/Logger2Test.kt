/*
 * Plants a Timber tree that records each log call as "priority/tag/message/throwable message",
 * then checks what Logger2 and Logger send through it: the level, the tag, the formatted arguments
 * and the throwable.
 */
package logging

import android.util.Log
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import timber.log.Timber

class Logger2Test {
    private val lines = mutableListOf<String>()
    private val tree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            lines += "$priority/$tag/$message/${t?.message}"
        }
    }

    /**
     * Timber's planted trees are global, so the tree is removed after the test to stop it
     * recording other tests' logs.
     */
    @After
    fun uproot() = Timber.uproot(tree)

    @Test
    fun levelsTagsAndFormatArgumentsReachTimber() {
        Timber.plant(tree)
        Logger2.tag("GIX").log("response: %s", 42)
        Logger.error(IllegalStateException("boom"), "Update of %s failed", "x")
        Logger2.warning("View holder (%s) wrong type for position %d", "A", 3)
        assertEquals("${Log.DEBUG}/GIX/response: 42/null", lines[0])
        assertEquals(Log.ERROR.toString(), lines[1].substringBefore('/'))
        // With a throwable present, Timber appends its stack trace to the message, so only
        // containment and the throwable's own message at the end are checked.
        assertEquals(true, lines[1].contains("Update of x failed") && lines[1].endsWith("/boom"))
        // No tag was set for this call, so the tag reaches the tree as null.
        assertEquals("${Log.WARN}/null/View holder (A) wrong type for position 3/null", lines[2])
    }
}
