/*
 * Drives the device-to-app direction end to end. Requests the device would send are built as
 * protobuf, passed over the wire and handed to the incoming delegate. The delegate's request
 * manager shares its components with a sync service waiting in closeSession on a Presets channel.
 * The device lists items for a contact config, asks for the listed item's data with the returned
 * session id, and then cancels the session as complete. Each answer is decoded as the device would
 * decode it, and the waiting closeSession must finish with that reason.
 */
package com.garmin.explore.deviceinteraction.genericsync

import app.device.UnitId
import app.explore.SmartResponseHandler.SmartResult
import app.model.ContactPayload
import app.model.DeviceReference
import app.model.GixResponse
import app.model.RequestResult
import app.smart.GenericItemTransferExtensions
import com.garmin.explore.devicedefs.smart.ContactSyncModel
import com.garmin.explore.devicedefs.smart.ContactSyncServiceModel
import com.garmin.explore.devicedefs.smart.GixServiceModel.GixServiceExtensions.GixServiceExtension
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemPayload
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemReference
import com.garmin.explore.devicedefs.smart.GixServiceModel.SessionEndReason
import com.garmin.proto.generated.GDIGenericItemTransferProto
import com.garmin.proto.generated.GDIInReachContactSync
import com.garmin.proto.generated.GDISmartProto.Smart
import com.garmin.smart.gix.GenericSyncFactory
import com.garmin.smart.gix.GixRequestSender
import com.garmin.smart.gix.GixRequestedItem
import com.garmin.smart.gix.ItemListSession
import com.garmin.smart.gix.ItemSyncChannel
import com.garmin.smart.gix.StartSyncResult
import java.lang.reflect.Proxy
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The device reads the app's items: its generic item transfer requests, as Smart messages, go
 * through the incoming delegate to the request manager that GenericSyncFactory builds, and the
 * answers go back as the messages the device reads.
 */
class IncomingGenericSyncProtobufDelegateTest {
    private val unitId = UnitId(42u)
    /**
     * Code 7 is the value the list and data answers are checked against.
     */
    private val preset = ContactSyncModel.PresetMessage(7u, listOf("+15550100"), emptyList(), "On my way")

    /** The app's one preset message, served for a contact sync config. */
    private class Presets(private val preset: ContactSyncModel.PresetMessage) : ItemSyncChannel {
        // Completed when the sync service asks this channel to start, so the test knows the
        // session is open before it sends device requests.
        val started = CompletableDeferred<Unit>()

        override suspend fun requestStartSync(unitId: UnitId): RequestResult<GixResponse> {
            started.complete(Unit)
            return RequestResult.Success(ContactSyncServiceModel.SyncResponse(ContactSyncServiceModel.SyncResponse.Status.OK))
        }

        // The service uses this and canHandle to route the start response and the device's config;
        // only a contact sync response and a DataTypeConfigInfo extension match.
        override fun accepts(response: GixResponse) = response is ContactSyncServiceModel.SyncResponse

        override fun canHandle(extension: GixServiceExtension) = extension is GixServiceExtension.DataTypeConfigInfo

        // Lists one reference to the preset by its code, and on upload fills each requested item's
        // payload with the preset entry and reports no invalid items; the status is null and close
        // does nothing.
        override suspend fun sendItemRequest(unitId: UnitId, extension: GixServiceExtension) =
            ItemSyncChannel.CursorResult.CursorSuccess(object : ItemListSession {
                override val status = null
                override val items = listOf(GixRequestedItem(ItemReference(null, ItemReference.ReferenceExtension.ReferenceItem(DeviceReference.PresetReference(preset.code!!)))))
                override suspend fun uploadItems(items: List<GixRequestedItem>) = ItemListSession.ItemListResult.Success(
                    items.map { it.copy(payload = ItemPayload(null, null, ItemPayload.GenericItemExtension.GenericItem(ContactPayload.PresetMessageEntry(preset)))) },
                    emptyList(),
                )
                override fun close() {}
            })
    }

    private fun request(service: GDIGenericItemTransferProto.GenericItemTransferService.Builder) =
        GixTestMappers.overTheWire(GenericItemTransferExtensions.wrap(service))

    /**
     * Only a Response result carries a message, so any other result fails the cast; the reply goes
     * over the wire first, so the check reads decoded bytes.
     */
    private fun SmartResult.answer() =
        GenericItemTransferExtensions.fromSmart(GixTestMappers.overTheWire((this as SmartResult.Response).smart))

    @Test
    fun theDeviceListsAndReadsTheAppsPresetMessageAsTheContactSyncItemItExpects() = runBlocking {
        // Every call on this sender throws with the method's name, so any outgoing request made
        // while serving the device fails the test.
        val noSender = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GixRequestSender::class.java)) { _, method, _ ->
            throw UnsupportedOperationException(method.name)
        } as GixRequestSender
        // The error callback throws, so any error reported by the sync components fails the test
        // instead of being dropped.
        val factory = GenericSyncFactory(noSender) { throw AssertionError(it) }
        val components = factory.createComponents()
        // The delegate and the sync service below are built from the same components, which is how
        // a device request reaches the session the service holds open.
        val delegate = IncomingGenericSyncDelegateProvider.createDelegate(GixTestMappers.mapper(), factory.createRequestManager(components))
        val presets = Presets(preset)
        // closeSession suspends until the device ends the session, so it runs on another
        // dispatcher while this coroutine plays the device.
        val sync = async(Dispatchers.Default) { factory.createSyncService(components).closeSession(unitId, presets) }
        presets.started.await()
        // After the start, a fixed one-second pause gives the service time to be ready for the
        // first device request, so the test depends on this timing.
        delay(1_000)

        val contactConfig = GDIGenericItemTransferProto.DataTypeConfig.newBuilder()
            .setExtension(GDIInReachContactSync.configExt, GDIInReachContactSync.DataTypeConfigExt.getDefaultInstance())
        // The list request carries the contact config and allows up to five references; with one
        // preset the answer holds exactly one.
        val list = delegate.respondToRequest(unitId, "", request(GDIGenericItemTransferProto.GenericItemTransferService.newBuilder()
            .setItemListRequest(GDIGenericItemTransferProto.ItemListRequest.newBuilder().setConfig(contactConfig).setMaxItemRefCount(5))))
            .answer()!!.itemListResponse
        assertEquals(GDIGenericItemTransferProto.ItemListResponse.Status.SUCCESS, list.status)
        assertEquals(7, list.itemsList.single().getExtension(GDIInReachContactSync.itemRefExt).presetCode)

        // The data request echoes the session id and the references from the list answer, as a
        // device would.
        val items = delegate.respondToRequest(unitId, "", request(GDIGenericItemTransferProto.GenericItemTransferService.newBuilder()
            .setItemDataRequest(GDIGenericItemTransferProto.ItemRequest.newBuilder().setSessionId(list.sessionId).addAllItems(list.itemsList))))
            .answer()!!.itemDataResponse
        assertEquals(GDIGenericItemTransferProto.ItemResponse.Status.SUCCESS, items.status)
        val sent = items.itemsList.single().getExtension(GDIInReachContactSync.itemExt).presetMessage
        // Code, text and addresses arrive as set in the preset; the preset's empty list is not
        // compared.
        assertEquals(listOf(7, "On my way", listOf("+15550100")), listOf(sent.code, sent.text, sent.addressesList))

        val end = delegate.respondToRequest(unitId, "", request(GDIGenericItemTransferProto.GenericItemTransferService.newBuilder()
            .setCancelSessionRequest(GDIGenericItemTransferProto.CancelSessionRequest.newBuilder().setSessionId(list.sessionId)
                .setReason(GDIGenericItemTransferProto.SessionEndReason.COMPLETE))))
        // A cancel request gets no reply message, so the delegate returns Cancelled.
        assertEquals(SmartResult.Cancelled, end)
        // The session must close with the device's COMPLETE reason, and the 20-second timeout
        // keeps a stuck session from hanging the test.
        assertEquals(StartSyncResult.CompletedWithReason(SessionEndReason.COMPLETE), withTimeout(20_000) { sync.await() })
    }
}
