/*
 * Drives WelnoNixGfdiDataHandler against a fake ProtobufChannel and a proxied DeviceInfo. Each
 * request the handler sends is parsed back through the extension registry and recorded, and each
 * test sets the answer before calling the handler. The tests cover a selection change returned as
 * JSON, fetched compositions written to phone storage under the device's unit, and a
 * settings-state message that refreshes a registered LiveData.
 */
package com.garmin.welnonix.app.datahandler

import androidx.lifecycle.MutableLiveData
import org.robolectric.RuntimeEnvironment
import com.garmin.gfdi.DeviceInfo
import com.garmin.gfdi.protobuf.ProtobufChannel
import com.garmin.gfdi.protobuf.ProtobufNotificationHandler
import com.garmin.gfdi.protobuf.ProtobufRequestHandler
import com.garmin.proto.generated.GDISmartProto.Smart
import com.garmin.proto.generated.GDIWelnoNixExtension
import com.garmin.proto.generated.GDIWelnoNixProto.ChangeResponse
import com.garmin.proto.generated.GDIWelnoNixProto.Composition
import com.garmin.proto.generated.GDIWelnoNixProto.CompositionResponse
import com.garmin.proto.generated.GDIWelnoNixProto.ResponseStatus
import com.garmin.proto.generated.GDIWelnoNixProto.SettingsStateResponse
import com.garmin.proto.generated.GDIWelnoNixProto.WelnoNixService
import com.garmin.welnonix.app.constants.ViewKeys
import com.google.gson.JsonParser
import com.google.protobuf.ExtensionRegistryLite
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WelnoNixGfdiDataHandlerTest {
    /**
     * A proxy that answers only getUnitId, with 3456L, and throws for any other method, so an
     * unexpected use of the device fails the test.
     */
    private val device = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DeviceInfo::class.java)) { _, method, _ ->
        if (method.name == "getUnitId") 3456L else throw UnsupportedOperationException(method.name)
    } as DeviceInfo
    /**
     * Without the registered extensions, parsing would not read the service extension and
     * getExtension would return its default.
     */
    private val registry = ExtensionRegistryLite.newInstance().also { GDIWelnoNixExtension.registerAllExtensions(it) }
    private val sent = mutableListOf<WelnoNixService>()
    /**
     * The reply the fake channel gives to the next request; each test sets it before calling the
     * handler.
     */
    private var answer: WelnoNixService = WelnoNixService.getDefaultInstance()

    // The device as the handler reaches it: it records each request, as parsed on its side, and answers [answer].
    private val channel = object : ProtobufChannel {
        override fun addListener(protobufRequestHandler: ProtobufRequestHandler) {}
        override suspend fun sendNotification(smart: Smart): Any = Unit
        override suspend fun sendRequest(smart: Smart): Smart {
            sent += Smart.parseFrom(smart.toByteArray(), registry).getExtension(GDIWelnoNixExtension.welnoNixService)
            return Smart.newBuilder().setExtension(GDIWelnoNixExtension.welnoNixService, answer).build()
        }
    }
    /**
     * Started on the fake device and channel when the test instance is built, before any test
     * runs.
     */
    private val handler = WelnoNixGfdiDataHandler(RuntimeEnvironment.getApplication())
        .apply { start(device, channel, registry) }

    @Test
    fun aChangedSelectionGoesToTheDeviceAndItsAnswerComesBackAsJson() = runBlocking {
        answer = WelnoNixService.newBuilder().setSettingsChangeResponse(
            ChangeResponse.newBuilder().setStatus(ResponseStatus.SUCCESS).setIsInvalidate(true)
        ).build()

        // The arguments must reach the request as composition id 5, row id 7 and selection index
        // 2.
        val json = handler.setSelectionSettingsDataValue(5, 7, 2)

        val request = sent.single().settingsChangeRequest
        assertEquals(listOf(5, 7, 2), listOf(request.compositionId, request.rowId, request.selectionIndex))
        // The device's isInvalidate flag must come back under the INVALIDATE key of the returned
        // JSON.
        assertTrue(JsonParser.parseString(json).asJsonObject.get(ViewKeys.INVALIDATE.key).asBoolean)
    }

    @Test
    fun fetchedCompositionsAreStoredForTheUnit() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        answer = WelnoNixService.newBuilder().setCompositionResponse(
            CompositionResponse.newBuilder().setStatus(CompositionResponse.ResponseStatus.SUCCESS)
                .addCompositions(Composition.newBuilder().setCompositionId(11))
        ).build()

        // The second argument must arrive in the request as depth 2.
        assertTrue(handler.fetchDeviceCompositions(11, 2))

        assertEquals(2, sent.single().compositionRequest.depth)
        // Stored under unit 3456, the id the DeviceInfo proxy gives, and read back by composition
        // id 11.
        val stored = RTSPhoneStorageCoordinator.readCompositionFile(context, 3456L, 11)!!
        assertEquals(11, JsonParser.parseString(stored).asJsonObject.get("compositionId").asInt)
    }

    @Test
    fun aSettingsStateMessageFromTheDeviceRefreshesTheRegisteredScreen() {
        val refresh = MutableLiveData<Unit>()
        // The LiveData to be told when the device reports new settings states.
        handler.registerUpdateNotification(refresh)
        val notice = Smart.newBuilder().setExtension(
            GDIWelnoNixExtension.welnoNixService,
            WelnoNixService.newBuilder().setSettingsStateResponse(SettingsStateResponse.newBuilder().addSettingStates("on")).build()
        ).build()

        // The notification handler is a proxy that returns Unit for every call; the handler must
        // return true for a settings-state message.
        assertTrue(handler.onProtobufRequest(notice, Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(ProtobufNotificationHandler::class.java)) { _, _, _ -> Unit } as ProtobufNotificationHandler))
        // Runs pending main-looper tasks so the refresh can reach the LiveData before the check.
        ShadowLooper.idleMainLooper()
        assertEquals(Unit, refresh.value)
    }
}
