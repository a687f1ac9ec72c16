/*
 * Checks that notification actions and attributes survive being serialised and parsed back, and
 * which byte layouts the parser rejects. The actions constructor takes a maximum count and cuts
 * each title to its own maximum length. A second constructor parses the bytes and throws a
 * parameter exception or a format exception for bad input.
 */
package com.garmin.android.ancs

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.EnumSet

/** How a notification's actions and attributes are put on the wire for the device. */
class ANCSNotificationActionsTest {

    /**
     * Every action gets the same flag set, which lets the round trip be checked on one action.
     */
    private fun action(id: Int, title: String, maxTitleLength: Int = 20) = ANCSNotificationAction(
        id.toByte(), EnumSet.of(ANCSNotificationAction.ActionFlag.REQUEST_INPUT), title, maxTitleLength
    )

    @Test
    fun actionsSurviveARoundTripWithTitlesCutToTheirMaximumAndAtMostMaxActions() {
        // With a maximum of 2, "Mute" is dropped; "Mark as read" is cut to its 4-character limit.
        val sent = ANCSNotificationActions(2, listOf(action(1, "Reply"), action(2, "Mark as read", 4), action(3, "Mute")))

        val received = ANCSNotificationActions(sent.serialize())

        assertEquals(2, received.actions.size)
        assertEquals(1.toByte(), received.actions[0].actionId)
        assertEquals("Reply", received.actions[0].title)
        assertEquals(setOf(ANCSNotificationAction.ActionFlag.REQUEST_INPUT), received.actions[0].actionFlags)
        // The cut happens when sending, so the parsed title is already "Mark".
        assertEquals("Mark", received.actions[1].title)
    }

    @Test(expected = ANCSInvalidParameterException::class)
    fun aCountThatDoesNotMatchTheActionsIsRejected() {
        val bytes = ANCSNotificationActions(5, listOf(action(1, "Reply"))).serialize()
        // Sets the first byte to 2 while only one action follows it.
        bytes[0] = 2
        ANCSNotificationActions(bytes)
    }

    @Test(expected = ANCSInvalidFormatException::class)
    fun aTruncatedActionIsAFormatError() {
        val bytes = ANCSNotificationActions(5, listOf(action(1, "Reply"))).serialize()
        // Dropping the last two bytes leaves an action that is cut short.
        ANCSNotificationActions(bytes.copyOf(bytes.size - 2))
    }

    @Test
    fun attributeValuesAreCutToTheRequestedMaximumOnlyWhenTrimmed() {
        // A maximum length of 4, and no value set yet.
        val attribute = ANCSNotificationAttribute(ANCSMessageBase.NotificationAttributeID.TITLE, 4, 0, 0, null)
        // With no value the trimmed length is 0.
        assertEquals(0, attribute.getValueLength(true))

        attribute.setValue("Hello world".toByteArray())

        // A trimmed read returns only the first 4 bytes; an untrimmed read reports all 11.
        assertArrayEquals("Hell".toByteArray(), attribute.getValue(true))
        assertEquals(11, attribute.getValueLength(false))
    }
}
