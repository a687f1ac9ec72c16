package com.garmin.explore.sync.messages

import app.model.Contact
import app.model.ContactReference
import app.model.DevicePayload
import app.model.DeviceReference
import com.garmin.explore.database.inreach.messages.tables.DeleteEntity
import com.garmin.explore.database.inreach.messages.tables.InreachContactEntity
import com.garmin.explore.devicedefs.smart.GixServiceModel
import com.garmin.smart.gix.ItemListSession
import java.util.UUID

/**
 * Exposes stored contacts and deletions as device item references. Items and status are fixed once
 * at construction.
 */
class ContactSyncSession(
    deletedContacts: List<DeleteEntity>,
    private val dbContacts: List<InreachContactEntity>,
    private val batchSize: Int,
) : ItemListSession {
    override val items: List<GixServiceModel.ItemReference.Reference>
    override val status: GixServiceModel.ResultStatus.Status

    init {
        val toReference: (ContactReference) -> GixServiceModel.ItemReference.Reference =
            { reference: ContactReference -> GixServiceModel.ItemReference.Reference.Device(DeviceReference.ContactReference(reference)) }
        // Deleted entries carry only the uuid and the deleted flag, with no part sync vectors.
        val deletedItems = deletedContacts.map { toReference(ContactReference(it.uuid, deleted = true)) }
        val contacts =
            dbContacts.map {
                toReference(
                    ContactReference(it.uuid, isReadOnly = !it.isEditable,
                        namePartPartialSyncVector = it.namePartHistory.lastModified,
                        emailPartPartialSyncVector = it.emailPartHistory.lastModified,
                        mobilePartPartialSyncVector = it.phonePartHistory.lastModified,
                        inreachPartPartialSyncVector = it.inreachPartHistory.lastModified))
            }
        // Live contacts come first, then deletions, each in the order of its input list.
        items = contacts + deletedItems
        status = GixServiceModel.ResultStatus.Status.Synced()
    }

    override fun close() {
    }

    /**
     * Searches only live contacts, so a uuid found only among deletions yields null.
     */
    fun findContactByUuid(uuid: UUID): DevicePayload.ContactEntry? {
        return dbContacts.find { uuid == it.uuid }?.let { toContactModel(it) }
    }

    fun toContactModel(contact: InreachContactEntity): DevicePayload.ContactEntry {
        return DevicePayload.ContactEntry(Contact(contact.uuid, !contact.isEditable, contact.namePartHistory.lastModified,
            contact.namePart.firstName, contact.namePart.middleName, contact.namePart.lastName, contact.emailPartHistory.lastModified, contact.email, contact.phonePartHistory.lastModified, contact.phone, contact.inreachPartHistory.lastModified, contact.inReach))
    }

    /**
     * Only ContactUuid references are looked up. Any other reference, or a uuid with no live
     * contact, is returned in the second list instead of as a payload.
     */
    override suspend fun uploadItems(references: List<GixServiceModel.ItemReference.Reference>): ItemListSession.ItemListResult {
        val results = references.map {
            val contact = (it as? GixServiceModel.ItemReference.Reference.ContactUuid)?.uuid?.let {
                this.findContactByUuid(it)
            }
            (it to contact)
        }
        return ItemListSession.ItemListResult.Success(results.mapNotNull { it.second?.let { GixServiceModel.ItemPayload.Payload.Entry(it) } },
            results.mapNotNull { it.first.takeIf { _ -> it.second == null } })
    }
}
