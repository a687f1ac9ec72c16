/*
 * Builds a ContactSyncSession from one delete record and one live contact and checks it as an
 * ItemListSession: what it lists, and how it answers a request for uploads.
 */
package com.garmin.explore.sync.messages

import app.model.ContactPayload
import app.model.DeviceReference
import com.garmin.explore.database.inreach.messages.tables.DeleteEntity
import com.garmin.explore.database.inreach.messages.tables.InReachDeleteObjectType
import com.garmin.explore.database.inreach.messages.tables.InreachContactEntity
import com.garmin.explore.database.inreach.messages.tables.PartHistory
import com.garmin.explore.devicedefs.smart.GixServiceModel
import com.garmin.smart.gix.GixRequestedItem
import com.garmin.smart.gix.ItemListSession
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.UUID

class ContactSyncSessionTest {

    @Test
    fun contactsThenDeletionsAreListedAndRequestedUuidsAnsweredFromLiveContactsOnly() = runBlocking {
        val live = UUID.randomUUID()
        val deleted = UUID.randomUUID()
        val session: ItemListSession = ContactSyncSession(
            listOf(DeleteEntity(deleted, 4, InReachDeleteObjectType.CONTACT)),
            listOf(
                InreachContactEntity(
                    live, InreachContactEntity.NamePart("Ann", "Lee", "Club"), "+1", "ann@x.example", null, false,
                    PartHistory(), PartHistory(), PartHistory(), PartHistory()
                )
            ),
            10
        )
        // Unwraps each listed item's contact reference; the cast fails the test on any other
        // reference type.
        val listed = session.items.map { (it.reference.contact?.reference as DeviceReference.ContactReference).contactReference }
        // Live contacts are listed first, then deletions, each deletion flagged deleted.
        assertEquals(listOf(live to false, deleted to true), listed.map { it.uuid to it.deleted })
        assertEquals(true, listed[0].readOnly)

        // Requests an item by uuid only, with no further reference data.
        fun byUuid(uuid: UUID) = GixRequestedItem(GixServiceModel.ItemReference(uuid, null))
        // The cast fails the test unless the result is Success.
        val result = session.uploadItems(listOf(byUuid(live), byUuid(deleted))) as ItemListSession.ItemListResult.Success
        val contact = (result.items.single().payload?.contact?.payload as ContactPayload.ContactEntry).contact
        // The name part, organization and mobile number reach the payload's Contact fields.
        assertEquals(listOf("Ann", "Lee", "Club", "+1"), listOf(contact.firstName, contact.lastName, contact.organization, contact.mobile))
        // The deleted uuid gets no payload and is returned as invalid, because only live contacts
        // are answered.
        assertEquals(listOf(deleted), result.invalidItems.map { it.reference.uuid })
    }
}
