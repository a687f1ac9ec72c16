package com.garmin.explore.sync.messages

import app.device.UnitId
import app.model.Message
import com.garmin.explore.devicedefs.smart.DeviceMessage
import com.garmin.explore.devicedefs.smart.MessageStatus
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Synced messages group into one thread per set of addresses; a stored status reads back. */
class MessageMapperTest {
    private val mapper = MessageMapper()
    private val unit = UnitId(7u)

    private fun text(to: String, received: Boolean?, vararg status: MessageStatus) =
        Message(UUID.randomUUID(), received, status.toSet(), DeviceMessage.TextMessage(addresses = listOf(to), text = "hi"), null)

    @Test
    fun groupsByAddressesAndKeepsStatus() {
        val threads = with(mapper) {
            listOf(
                text("a@b.c", true, MessageStatus.NOT_SENT, MessageStatus.UNREAD),
                text("a@b.c", false),
                text("d@e.f", null),
            ).groupMessages(unit)
        }

        assertEquals(2, threads.size)
        val first = threads[0].messages
        assertEquals(listOf(1, 0), first.map { it.category })
        // NOT_SENT wins the stored code; the unread flag is kept beside it.
        assertEquals(setOf(MessageStatus.NOT_SENT), mapper.statusesFor(first[0].status))
        assertTrue(first[0].shouldNotify)
        // A message without a received flag is not stored.
        assertTrue(threads[1].messages.isEmpty())
    }
}
