/*
 * Drives the app-to-device direction through the real wiring. A paired, connected unit is saved in
 * the device database. An ExploreProtobufHandler is started on a fake ProtobufChannel and
 * registered with Gdi as that device's capability, and SmartProtobufSenderProvider then builds the
 * sender. A sync service from GenericSyncFactory opens a session with a Receiver that asks for
 * every listed item. The fake device answers the list, data and cancel requests with one preset
 * message under a fixed session id, and the test checks the item received and the three requests
 * the device saw, in order.
 */
package com.garmin.explore.deviceinteraction.genericsync

import android.os.Looper
import app.device.UnitId
import app.di4.MessageServiceMapper
import app.explore.SmartResponseHandler
import app.model.ContactPayload
import app.smart.GenericItemTransferExtensions
import app.smart.SyncCapabilities
import com.garmin.android.deviceinterface.ConnectedDeviceRegistry
import com.garmin.android.deviceinterface.Gdi
import com.garmin.android.deviceinterface.GdiClientConfiguration
import com.garmin.android.deviceinterface.RemoteDeviceProxy
import com.garmin.device.pairing.database.PairingDatabaseProvider
import com.garmin.explore.devicedefs.pairing.DeviceConnectionType
import com.garmin.explore.devicedefs.smart.ContactSyncModel
import com.garmin.explore.devicedefs.smart.GixServiceModel
import com.garmin.explore.devicedefs.smart.GixServiceModel.GixServiceExtensions
import com.garmin.explore.devicedefs.smart.GixServiceModel.GixServiceExtensions.GixServiceExtension
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemPayload
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemReference
import com.garmin.explore.deviceinteraction.RemoteGdiHolder
import com.garmin.explore.deviceinteraction.alpha.DogServiceMapper
import com.garmin.explore.deviceinteraction.contact.ContactSyncServiceModelMapper
import com.garmin.explore.deviceinteraction.core.CoreServiceModelMapper
import com.garmin.explore.deviceinteraction.features.DeviceJobRegistry
import com.garmin.explore.deviceinteraction.gdiAdapter.ExploreProtobufHandler
import com.garmin.explore.deviceinteraction.library.ExploreLibrarySyncServiceAdapter
import com.garmin.explore.deviceinteraction.livetrack.LiveTrackProtoMapper
import com.garmin.explore.deviceinteraction.messages.GdiMessageMapper
import com.garmin.explore.deviceinteraction.messages.GdiTypeConverter
import com.garmin.explore.deviceinteraction.navigation.NavigationProtoMapper
import com.garmin.explore.deviceinteraction.weather.WeatherConverter
import com.garmin.explore.deviceinteraction.wifi.WifiSetupServiceModelAdapter
import com.garmin.gfdi.DeviceInfo
import com.garmin.gfdi.protobuf.ProtobufChannel
import com.garmin.gfdi.protobuf.ProtobufRequestHandler
import com.garmin.proto.generated.GDIGenericItemTransferProto
import com.garmin.proto.generated.GDIGenericItemTransferProto.GenericItemTransferService
import com.garmin.proto.generated.GDIInReachContactSync
import com.garmin.proto.generated.GDISmartProto.Smart
import com.garmin.smart.gix.GenericSyncFactory
import com.garmin.smart.gix.GenericSyncSession
import com.garmin.smart.gix.SendResult
import device.pairing.IndividualDeviceRecord
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app reads a device's items: the generic sync service that GenericSyncFactory builds sends
 * its requests through SmartProtobufSenderImpl and the connected device's ExploreProtobufHandler,
 * and the device's answers, as the bytes it sends, come back as the app's items.
 */
@RunWith(RobolectricTestRunner::class)
class SmartProtobufSenderImplTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Matches the 42L that the DeviceInfo stub reports as its unit id.
     */
    private val unitId = UnitId(42u)
    /**
     * The same address ties together the saved device record, the DeviceInfo stub and the proxy
     * registered with Gdi.
     */
    private val address = "AA:BB:CC:DD:EE:42"
    /**
     * 3_000_000_000 is above Int.MAX_VALUE: on the wire it travels as the same 32 bits, toInt
     * giving -1_294_967_296, and toUInt restores 3_000_000_000.
     */
    private val deviceSessionId = 3_000_000_000u
    /**
     * Every request the fake device decodes, in arrival order; the test expects exactly list,
     * data, cancel.
     */
    private val requests = mutableListOf<GenericItemTransferService>()

    /** The device: lists one preset message under its session and sends it when asked. */
    private val device = object : ProtobufChannel {
        // Handlers are ignored because this fake device only answers and sends no requests of its
        // own.
        override fun addListener(protobufRequestHandler: ProtobufRequestHandler) {}
        override suspend fun sendNotification(smart: Smart): Any = Unit
        // Each app request is decoded the way the device would read it and answered by its kind;
        // anything that is neither a list nor a data request is treated as a cancel and gets
        // SUCCESS.
        override suspend fun sendRequest(smart: Smart): Smart {
            val request = GenericItemTransferExtensions.fromSmart(GixTestMappers.overTheWire(smart))
            // Requests can arrive on threads other than the test's, so the list is guarded.
            synchronized(requests) { requests += request }
            val answer = GenericItemTransferService.newBuilder()
            when {
                request.hasItemListRequest() -> answer.setItemListResponse(
                    GDIGenericItemTransferProto.ItemListResponse.newBuilder()
                        .setStatus(GDIGenericItemTransferProto.ItemListResponse.Status.SUCCESS)
                        .setSessionId(deviceSessionId.toInt())
                        .addItems(GDIGenericItemTransferProto.GenericItemReference.newBuilder()
                            .setExtension(GDIInReachContactSync.itemRefExt, GDIInReachContactSync.GenericItemReferenceExt.newBuilder().setPresetCode(7).build())),
                )
                request.hasItemDataRequest() -> answer.setItemDataResponse(
                    GDIGenericItemTransferProto.ItemResponse.newBuilder()
                        .setStatus(GDIGenericItemTransferProto.ItemResponse.Status.SUCCESS)
                        .setSessionId(deviceSessionId.toInt())
                        .addItems(GDIGenericItemTransferProto.GenericItem.newBuilder().setExtension(GDIInReachContactSync.itemExt,
                            GDIInReachContactSync.GenericItemExt.newBuilder().setPresetMessage(
                                GDIInReachContactSync.PresetMessage.newBuilder().setCode(7).addAddresses("+15550100").setText("On my way"),
                            ).build())),
                )
                else -> answer.setCancelSessionResponse(GDIGenericItemTransferProto.CancelSessionResponse.newBuilder()
                    .setStatus(GDIGenericItemTransferProto.CancelSessionResponse.Status.SUCCESS))
            }
            // The answer is wrapped back into a Smart message and returned as the reply to that
            // request.
            return GenericItemTransferExtensions.wrap(answer)
        }
    }

    /**
     * Builds an interface stub whose every method returns answer(methodName); arguments are
     * ignored, and a value of the wrong type fails when the proxy casts it to the method's return
     * type.
     */
    private fun <T> proxy(type: Class<T>, answer: (String) -> Any?): T =
        type.cast(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(type)) { _, method, _ -> answer(method.name) })

    /** The sender as its provider builds it, for a unit paired and connected at [address]. */
    private fun sender(): SmartProtobufSenderImpl {
        // The record goes through the same DAO that is later passed to the sender, marking the
        // unit connected over BLE at the address.
        val devicesDao = PairingDatabaseProvider(context).createGcmCacheDaoProvider().getGcmCacheDevicesDao()
        // runBlocking on IO makes sure the record is stored before the sender is built.
        runBlocking(Dispatchers.IO) {
            devicesDao.saveDeviceSuspend(IndividualDeviceRecord(
                unitId = unitId, applicationKey = null, productDisplayName = null, productNumber = "3968",
                softwareVersion = null, categories = null, vendorDeviceXml = null, lastConnectedTimestamp = null,
                displayName = "Handheld", connectionType = DeviceConnectionType.BLE, macAddress = address,
                gbleEdiv = null, gbleRand = null, gbleLongTermKey = null, isConnected = true,
            ))
        }
        // A task is started for the unit in the job registry that the handler and the sender
        // share.
        val jobs = DeviceJobRegistry().apply { startTaskAsync(unitId) }
        // getUnitId answers 42L and every other method answers the address string, so the stub
        // only suits callers that ask for the unit id or for string values.
        val deviceInfo = proxy(DeviceInfo::class.java) { if (it == "getUnitId") 42L else address }
        // No response handlers are given, and the capabilities stub answers false to everything.
        val handler = ExploreProtobufHandler(deviceInfo, jobs, emptySet(), { emptySet<SmartResponseHandler>() },
            proxy(SyncCapabilities::class.java) { false })
        // Binds the handler to the fake device channel, parsing with the shared extension
        // registry.
        handler.start(deviceInfo, device, GixTestMappers.registry)
        val gdi = Gdi.getInstance(context, GdiClientConfiguration(appUuid = 1L))
        (gdi.registry as ConnectedDeviceRegistry).registerRemoteDeviceProxy(address, object : RemoteDeviceProxy {
            override fun getMacAddress() = address
            override fun getProfile() = null
            override fun isHandshakeCompleted() = true
            override fun isPairing() = false
            // Returns the handler only when the requested class is one it implements, and null
            // otherwise, so a capability lookup for the handler's type finds it.
            override fun <T> getCapability(capabilityClass: Class<T>): T? = handler.takeIf { capabilityClass.isInstance(it) }?.let { capabilityClass.cast(it) }
        })
        val types = GdiTypeConverter()
        val tracking = LiveTrackProtoMapper()
        val library = ExploreLibrarySyncServiceAdapter(types)
        // The sender gets the same DAO, job registry and GIX mapper as the rest of the setup.
        return SmartProtobufSenderProvider.createSender(
            RemoteGdiHolder(gdi), ContactSyncServiceModelMapper(), GixTestMappers.mapper(), MessageServiceMapper(GdiMessageMapper(types), types),
            tracking, CoreServiceModelMapper(types, tracking, library), WeatherConverter(types), WifiSetupServiceModelAdapter(),
            library, NavigationProtoMapper(), DogServiceMapper(), devicesDao, jobs,
        )
    }

    /**
     * Gdi.getInstance hands back the instance the proxy was registered on, so the proxy is removed
     * after each test to keep it out of later ones.
     */
    @After
    fun disconnect() {
        (Gdi.getInstance(context, GdiClientConfiguration(appUuid = 1L)).registry as ConnectedDeviceRegistry).unregisterRemoteDeviceProxy(address)
    }

    /** Asks for every item listed for a contact config and keeps what arrives. */
    private class Receiver : GenericSyncSession, GenericSyncSession.GenericSyncSessionFactory, GenericSyncSession.SessionEventHandler {
        /**
         * Payloads handed to sendGroups, in the order they arrive.
         */
        val received = mutableListOf<ItemPayload>()
        /**
         * Asks with 5u in the config's second field, which reaches the wire as minTransactionId,
         * as the test checks.
         */
        override suspend fun createDataTypeConfig(unitId: UnitId) =
            GixServiceExtensions(GixServiceExtension.DataTypeConfigInfo(null, 5u, null))
        /**
         * One object serves as factory, session and event handler, so everything the session
         * receives lands in received.
         */
        override fun createSession(unitId: UnitId, config: GixServiceExtensions) = this
        /**
         * Requests every listed reference in a single group, which gives one data request.
         */
        override suspend fun receiveItemReferences(references: List<ItemReference>, status: GixServiceModel.ResultStatus?) =
            GenericSyncSession.ItemRequests(listOf(GenericSyncSession.ItemRequests.RequestGroup(references)))
        override suspend fun sendGroups(items: List<ItemPayload>, invalidItems: List<ItemReference>, status: GixServiceModel.ResultStatus?) {
            received += items
        }
        /**
         * Send results are ignored; the checks use the requests the device saw.
         */
        override suspend fun handleSendResult(sendResult: SendResult) {}
    }

    @Test
    fun aPresetMessageTheDeviceSendsReachesTheAppAsItsItemAndTheSessionIsEnded() {
        val sender = sender()
        // The error callback throws, so any reported failure fails the test.
        val service = GenericSyncFactory(sender) { throw AssertionError(it) }.let { it.createSyncService(it.createComponents()) }
        val receiver = Receiver()

        @Suppress("OPT_IN_USAGE")
        val sync = GlobalScope.async(Dispatchers.Default) { service.openSession(unitId, receiver, receiver) }
        // Robolectric runs work posted to the main looper only when the looper is idled, so the
        // loop idles it every 10 ms until the session completes; without the loop the sync could
        // stall.
        while (!sync.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        val preset = ContactSyncModel.PresetMessage(7u, listOf("+15550100"), emptyList(), "On my way")
        // Only the payload extensions are compared, so other payload fields do not matter.
        assertEquals(listOf(ItemPayload.GenericItemExtension.GenericItem(ContactPayload.PresetMessageEntry(preset))), receiver.received.map { it.extension })
        // Destructuring takes the first three requests in order, and the final size check rules
        // out any extra ones.
        val (list, items, end) = requests
        assertEquals(5, list.itemListRequest.config.getExtension(GDIInReachContactSync.configExt).minTransactionId)
        // The unsigned session id from the device's list answer is echoed in the data request.
        assertEquals(deviceSessionId, items.itemDataRequest.sessionId.toUInt())
        assertEquals(7, items.itemDataRequest.itemsList.single().getExtension(GDIInReachContactSync.itemRefExt).presetCode)
        // The app ends the session by sending the same session id with COMPLETE.
        assertEquals(deviceSessionId to GDIGenericItemTransferProto.SessionEndReason.COMPLETE,
            end.cancelSessionRequest.sessionId.toUInt() to end.cancelSessionRequest.reason)
        assertEquals(3, requests.size)
    }
}
