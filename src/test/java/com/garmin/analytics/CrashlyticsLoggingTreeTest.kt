/*
 * Checks how the logging tree forwards log calls to crash reporting through a fake that records
 * messages and exceptions separately. Calls below WARN are dropped. Warnings become messages with
 * their arguments redacted, while errors, and warnings that carry a throwable, become exceptions.
 */
package com.garmin.analytics

import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

/** What the app logs through Timber reaches crash reports from WARN up, with logged values redacted. */
class CrashlyticsLoggingTreeTest {

    private val messages = mutableListOf<String>()
    private val exceptions = mutableListOf<Throwable>()

    /**
     * The redacting advocate is what replaces logged arguments before they reach the messages.
     */
    private val tree = CrashlyticsLoggingTree(
        object : CrashlyticsLogging {
            override fun logWithTag(priority: Int, tag: String?, msg: String) { messages += "$tag: $msg" }
            override fun logMessage(msg: String) { messages += msg }
            override fun logException(throwable: Throwable) { exceptions += throwable }
        },
        RedactingPrivacyAdvocate(),
    )

    @Test
    fun warningsAreMessagesErrorsAreExceptionsAndLowerLevelsAreDropped() {
        tree.d("debug %s", "dropped")
        tree.i(IOException("dropped"), "info")
        // The email address is the argument here, so it is the part that gets redacted.
        tree.w("signed in as %s", "someone@host.example")
        // An error becomes an exception whose message is the formatted text; the number 3 is not
        // redacted.
        tree.e("sync failed %d times", 3)
        val failure = IOException("disk")
        // A warning given only a throwable forwards that same object.
        tree.w(failure)

        // The String argument is replaced by its type in angle brackets.
        assertEquals(listOf("signed in as <String>"), messages)
        assertEquals(2, exceptions.size)
        assertEquals("sync failed 3 times", exceptions[0].message)
        assertSame(failure, exceptions[1])
    }

    @Test
    fun aMessageWithoutArgumentsIsSentAsWrittenEvenWithAPercentSign() {
        // With no arguments the text is not formatted, so "50% d" is never read as a format
        // specifier.
        tree.w("battery at 50% done")

        assertEquals(listOf("battery at 50% done"), messages)
    }
}
