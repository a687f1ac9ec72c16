/*
 * Sends each contact sync model through toSmart, serializes it, parses the bytes with the contact
 * sync extensions registered, and maps it back with fromSmart, expecting an equal model. The cases
 * cover both cursor kinds, an update whose deleted flag is null, a response status, and a Smart
 * message that carries no contact sync payload.
 */
package com.garmin.explore.deviceinteraction.contact

import app.kotlin.UnsignedInt
import app.smart.InReachContactSyncExtensions
import com.garmin.explore.devicedefs.smart.ContactSyncModel.SyncRequestInfo
import com.garmin.explore.devicedefs.smart.ContactSyncServiceModel
import com.garmin.explore.devicedefs.smart.ContactSyncServiceModel.ContactSyncRequest
import com.garmin.explore.devicedefs.smart.ContactSyncServiceModel.ContactSyncRequest.SyncCursor
import com.garmin.proto.generated.GDISmartProto
import com.google.protobuf.ExtensionRegistry
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Contact sync messages sent to the device in a Smart message read back as they were written. */
class ContactSyncServiceModelMapperTest {

    private val mapper = ContactSyncServiceModelMapper()
    private val registry = ExtensionRegistry.newInstance().also { InReachContactSyncExtensions.registerExtensions(it) }

    /**
     * Going through bytes rather than the built object checks what actually crosses the wire.
     */
    private fun overTheWire(model: ContactSyncServiceModel) =
        mapper.fromSmart(GDISmartProto.Smart.parseFrom(mapper.toSmart(model).toByteArray(), registry))

    @Test
    fun syncMessagesRoundTripThroughSmart() {
        // UnsignedInt(-5) holds a raw value with the top bit set, which the transaction id cursor
        // must carry without losing it to sign.
        val contacts = ContactSyncRequest(
            SyncRequestInfo(UnsignedInt(1), UUID.randomUUID(), SyncRequestInfo.SyncType.INCREMENTAL, SyncRequestInfo.SyncDataType.CONTACT),
            SyncCursor.TransactionIdCursor(UnsignedInt(-5)),
        )
        assertEquals(contacts, overTheWire(contacts))
        // Preset messages and quick texts resume from a time, sent in whole seconds.
        val presets = ContactSyncRequest(
            SyncRequestInfo(null, null, SyncRequestInfo.SyncType.FULL, SyncRequestInfo.SyncDataType.PRESET_MESSAGE),
            SyncCursor.TimestampCursor(Date(1_700_000_000_000L)),
        )
        // 1_700_000_000_000 ms is exactly 1_700_000_000 s, so cutting to whole seconds loses
        // nothing and equality can hold.
        assertEquals(presets, overTheWire(presets))
        // deleted = null must come back as null, not as false.
        val updated = ContactSyncServiceModel.ContactUpdatedModel(UUID.randomUUID(), deleted = null)
        assertEquals(updated, overTheWire(updated))
        assertEquals(
            ContactSyncServiceModel.SyncResponse(ContactSyncServiceModel.SyncResponse.Status.UNSUPPORTED_DATA_TYPE),
            overTheWire(ContactSyncServiceModel.SyncResponse(ContactSyncServiceModel.SyncResponse.Status.UNSUPPORTED_DATA_TYPE)),
        )
        // A Smart message with no payload maps to null rather than to any model.
        assertNull(mapper.fromSmart(GDISmartProto.Smart.getDefaultInstance()))
    }
}
