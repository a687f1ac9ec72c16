/*
 * Round-trips generic items, device references and data type config through ContactSyncMapper's
 * extension functions; with(mapper) brings those member extensions into scope. Each assertEquals
 * holds only if the to-proto and to-model halves are exact inverses for that kind of value.
 */
package com.garmin.explore.deviceinteraction.contact

import app.kotlin.UnsignedInt
import app.model.Contact
import app.model.ContactPayload
import app.model.ContactReference
import app.model.DeviceReference
import app.model.QuickText
import com.garmin.explore.devicedefs.smart.ContactSyncModel
import com.garmin.explore.devicedefs.smart.GixServiceModel.GixServiceExtensions.GixServiceExtension.DataTypeConfigInfo
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemPayload.GenericItemExtension.GenericItem
import com.garmin.proto.generated.GDIInReachContactSync
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test

/** Contacts, preset messages and references carried in generic item transfer read back as written. */
class ContactSyncMapperTest {

    private val mapper = ContactSyncMapper(ContactSyncServiceModelMapper())

    @Test
    fun contactItemsRoundTripThroughTheirExtensions() = with(mapper) {
        // Mixes null fields, an empty organization and an edit time whose value is null, so the
        // round trip must keep empty and null apart and keep edit times without their values.
        val contact = Contact(
            UUID.randomUUID(), readOnly = false, nameEditTime = Date(1_600_000_000_000L), firstName = "Ann", lastName = null,
            organization = "", emailEditTime = null, email = "ann@example.com", mobileEditTime = null, mobile = null,
            inreachEditTime = Date(3_000_000_000_000L), inreach = null,
        )
        val contactItem = GenericItem(ContactPayload.ContactEntry(contact))
        assertEquals(contactItem, contactItem.toProtoGenericItem().toModelGenericItem())
        val preset = GenericItem(
            ContactPayload.PresetMessageEntry(
                ContactSyncModel.PresetMessage(3u, listOf("+15550100"), listOf(ContactSyncModel.PresetMessage.SpecialAddress.MAPSHARE), "On my way"),
            ),
        )
        assertEquals(preset, preset.toProtoGenericItem().toModelGenericItem())

        // One reference of each kind. The preset id 4_000_000_000 is above Int.MAX_VALUE, so it
        // checks unsigned handling.
        val references = listOf(
            DeviceReference.ContactReference(ContactReference(UUID.randomUUID(), deleted = true, emailEditTime = Date(5_000L))),
            DeviceReference.PresetReference(4_000_000_000u),
            DeviceReference.QuickTextReference(QuickText("OK")),
        )
        references.forEach { assertEquals(it, convertReferenceExt(toProtoReferenceExt(it))) }

        // maxTransactionId 3_000_000_000 also exceeds Int.MAX_VALUE, and the request info leaves
        // its UUID null.
        val config = DataTypeConfigInfo(
            ContactSyncModel.SyncRequestInfo(UnsignedInt(1), null, ContactSyncModel.SyncRequestInfo.SyncType.INCREMENTAL, ContactSyncModel.SyncRequestInfo.SyncDataType.CONTACT),
            minTransactionId = 3u, maxTransactionId = 3_000_000_000u,
        )
        assertEquals(config, config.toProtoDataTypeConfig().toModelDataTypeConfig())
        // An item that names none of the known kinds reads as no item.
        assertEquals(null, GDIInReachContactSync.GenericItemExt.getDefaultInstance().toModelGenericItem())
    }
}
