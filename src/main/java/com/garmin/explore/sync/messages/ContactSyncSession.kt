/*
 * Exposes the phone's inReach contacts to the device as a GIX item list. The constructor turns
 * live database contacts and deletion records into references the device can compare, and
 * uploadItems later answers the device's requests with full contact payloads. Both steps use the
 * dbContacts list captured at construction, so the session works from a snapshot of that list. A
 * uuid that appears only among the deletion records is reported invalid rather than uploaded.
 */
package com.garmin.explore.sync.messages

import app.model.Contact
import app.model.ContactReference
import app.model.ContactPayload
import app.model.DeviceReference
import com.garmin.explore.database.inreach.messages.tables.DeleteEntity
import com.garmin.explore.database.inreach.messages.tables.InreachContactEntity
import com.garmin.explore.devicedefs.smart.ContactSyncModel
import com.garmin.explore.devicedefs.smart.GixServiceModel
import com.garmin.smart.gix.GixInvalidRequestedItem
import com.garmin.smart.gix.GixRequestedItem
import com.garmin.smart.gix.ItemListSession
import java.util.UUID

class ContactSyncSession(
    deletedContacts: List<DeleteEntity>,
    private val dbContacts: List<InreachContactEntity>,
    private val batchSize: Int,
) : ItemListSession {
    override val items: List<GixRequestedItem>
    override val status: GixServiceModel.ResultStatus

    init {
        // Wraps each contact reference in a requested item without a payload; payloads are added
        // only in uploadItems.
        val toReference: (ContactReference) -> GixRequestedItem = { reference: ContactReference ->
            GixRequestedItem(
                GixServiceModel.ItemReference(
                    null, GixServiceModel.ItemReference.ReferenceExtension.ReferenceItem(DeviceReference.ContactReference(reference))
                )
            )
        }
        val deletedItems = deletedContacts.map { toReference(ContactReference(it.uuid, deleted = true)) }
        val contacts =
            dbContacts.map {
                // Each part carries its own edit date, so the device can tell which part of a
                // contact changed; readOnly is the inverse of isEditable.
                toReference(
                    ContactReference(it.uuid, readOnly = !it.isEditable,
                        nameEditTime = it.namePartHistory.editDate,
                        emailEditTime = it.emailPartHistory.editDate,
                        mobileEditTime = it.phonePartHistory.editDate,
                        inreachEditTime = it.inreachPartHistory.editDate))
            }
        // Live contacts come first, followed by the deletion markers.
        items = contacts + deletedItems
        // Always reports UP_TO_DATE with no date.
        status = GixServiceModel.ResultStatus(
            GixServiceModel.ResultStatus.DataTypeStatusExtension.DataTypeStatusInfo(ContactSyncModel.DataTypeStatusExtStatus.UP_TO_DATE, null)
        )
    }

    override fun close() {
    }

    fun findContactByUuid(uuid: UUID): ContactPayload.ContactEntry? {
        // Linear search over the snapshot: the first entry with that uuid wins, and a uuid known
        // only from a deletion record gives null.
        return dbContacts.find { uuid == it.uuid }?.let { toContactModel(it) }
    }

    fun toContactModel(contact: InreachContactEntity): ContactPayload.ContactEntry {
        return ContactPayload.ContactEntry(Contact(contact.uuid, !contact.isEditable, contact.namePartHistory.editDate,
            contact.namePart.firstName, contact.namePart.lastName, contact.namePart.organization, contact.emailPartHistory.editDate, contact.email, contact.phonePartHistory.editDate, contact.phone, contact.inreachPartHistory.editDate, contact.inReach))
    }

    /**
     * Only references by uuid are looked up. Any other reference, or a uuid with no live
     * contact, is returned in the second list instead of as a payload.
     */
    override suspend fun uploadItems(items: List<GixRequestedItem>): ItemListSession.ItemListResult {
        // Every request yields exactly one pair, kept in request order, so it lands in exactly one
        // of the two result lists. For example, requesting live contact A and deleted contact B
        // gives A with a payload in the first list and B in the second.
        val results = items.map {
            val contact = it.reference.uuid?.let {
                this.findContactByUuid(it)
            }
            (it to contact)
        }
        return ItemListSession.ItemListResult.Success(results.mapNotNull { (ref, contact) ->
            contact?.let { ref.copy(payload = GixServiceModel.ItemPayload(null, null, GixServiceModel.ItemPayload.GenericItemExtension.GenericItem(it))) }
        }, results.mapNotNull { (ref, contact) -> GixInvalidRequestedItem(ref.reference).takeIf { contact == null } })
    }
}
