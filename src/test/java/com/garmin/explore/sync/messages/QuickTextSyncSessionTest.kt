/*
 * Checks that a quick-text sync session lists each stored quick text by its text, in stored order.
 * It also checks that the session answers a request for items with Unsent, even when the items
 * requested are its own listed ones.
 */
package com.garmin.explore.sync.messages

import app.device.Imei
import app.model.DeviceReference
import com.garmin.explore.database.inreach.messages.tables.TextMessage
import com.garmin.smart.gix.ItemListSession
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Date

class QuickTextSyncSessionTest {

    /**
     * Both rows share the same id and address, so only their text tells them apart in the listing.
     */
    private class StoredQuickText(private val text: String) : TextMessage {
        override fun getId() = 1L
        override fun getAddress() = Imei(1uL)
        override fun getText() = text
    }

    @Test
    fun quickTextsAreListedByTextAndItemRequestsAreNotAnswered() = runBlocking {
        val session: ItemListSession = QuickTextSyncSession(listOf(StoredQuickText("OK"), StoredQuickText("Late")), Date(0))
        assertEquals(
            listOf("OK", "Late"),
            session.items.map { (it.reference.contact?.reference as DeviceReference.QuickTextReference).quickText.text }
        )
        assertEquals(ItemListSession.ItemListResult.Unsent, session.uploadItems(session.items))
    }
}
