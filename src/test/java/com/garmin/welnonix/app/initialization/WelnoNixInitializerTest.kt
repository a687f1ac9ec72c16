/*
 * Runs the settings stack end to end on Robolectric. Before each test a fake device is registered
 * in the Gdi device registry with a WelnoNixGfdiDataHandler that is started on a recording
 * channel, and WelnoNixInitializer is set up for that device. The test then reads a row value
 * through SettingsViewModel, sends a change, and checks the request on the channel and the
 * response that comes back.
 */
package com.garmin.welnonix.app.initialization

import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import com.garmin.android.deviceinterface.ConnectedDeviceRegistry
import com.garmin.android.deviceinterface.Gdi
import com.garmin.android.deviceinterface.GdiClientConfiguration
import com.garmin.android.deviceinterface.RemoteDeviceProxy
import com.garmin.device.datatypes.DeviceProfile
import com.garmin.gfdi.DeviceInfo
import com.garmin.gfdi.protobuf.ProtobufChannel
import com.garmin.gfdi.protobuf.ProtobufRequestHandler
import com.garmin.proto.generated.GDISmartProto.Smart
import com.garmin.proto.generated.GDIWelnoNixExtension
import com.garmin.proto.generated.GDIWelnoNixProto.ChangeResponse
import com.garmin.proto.generated.GDIWelnoNixProto.ResponseStatus
import com.garmin.proto.generated.GDIWelnoNixProto.WelnoNixService
import com.garmin.realtimesettings.app.datahandler.decipher.DeviceSettingsResponse
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.welnonix.app.constants.ViewType
import com.garmin.welnonix.app.datahandler.WelnoNixGfdiDataHandler
import com.garmin.welnonix.app.datalayer.SettingsDataModel
import com.garmin.welnonix.app.initialization.options.RTSDeviceRecord
import com.garmin.welnonix.app.initialization.options.SettingsConfiguration
import com.garmin.welnonix.app.initialization.options.SettingsUIConfiguration
import com.garmin.welnonix.networkwrapper.options.NetworkConfiguration
import com.google.protobuf.ExtensionRegistryLite
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WelnoNixInitializerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Used both as the registry key for the fake device and in the device record given to the
     * initializer.
     */
    private val mac = "AA:BB:CC:00:11:22"
    private val registry = ExtensionRegistryLite.newInstance().also { GDIWelnoNixExtension.registerAllExtensions(it) }
    /**
     * Each settings request as parsed from its bytes through the registry.
     */
    private val sent = mutableListOf<WelnoNixService>()

    // The connected device: it records each settings request and accepts it.
    private val channel = object : ProtobufChannel {
        override fun addListener(protobufRequestHandler: ProtobufRequestHandler) {}
        override suspend fun sendNotification(smart: Smart): Any = Unit
        override suspend fun sendRequest(smart: Smart): Smart {
            sent += Smart.parseFrom(smart.toByteArray(), registry).getExtension(GDIWelnoNixExtension.welnoNixService)
            val answer = WelnoNixService.newBuilder()
                .setSettingsChangeResponse(ChangeResponse.newBuilder().setStatus(ResponseStatus.SUCCESS).setIsInvalidate(true))
            return Smart.newBuilder().setExtension(GDIWelnoNixExtension.welnoNixService, answer.build()).build()
        }
    }

    @Before
    fun connectTheDeviceAndLaunch() {
        // Unit 42 here matches the unit id in the device record below.
        val info = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DeviceInfo::class.java)) { _, m, _ ->
            if (m.name == "getUnitId") 42L else throw UnsupportedOperationException(m.name)
        } as DeviceInfo
        val handler = WelnoNixGfdiDataHandler(app).apply { start(info, channel, registry) }
        // Reports a completed handshake and returns the started handler when asked for the
        // WelnoNixGfdiDataHandler capability; any other capability is null and the profile throws.
        val device = object : RemoteDeviceProxy {
            override fun getMacAddress() = mac
            override fun getProfile(): DeviceProfile = throw UnsupportedOperationException("profile")
            override fun isHandshakeCompleted() = true
            override fun isPairing() = false
            @Suppress("UNCHECKED_CAST")
            override fun <T> getCapability(capabilityClass: Class<T>): T? =
                if (capabilityClass == WelnoNixGfdiDataHandler::class.java) handler as T else null
        }
        (Gdi.getInstance(app, GdiClientConfiguration(appUuid = 1L)).registry as ConnectedDeviceRegistry)
            .registerRemoteDeviceProxy(mac, device)
        // WorkManager.initialize throws if it was already set up, which can happen when another
        // test in the same process did it first.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
        // No consent country: the background downloads end at once.
        val options = SettingsConfiguration(
            RTSDeviceRecord(42L, mac, "Watch", null), SettingsUIConfiguration(),
            NetworkConfiguration(42L, "https://static.invalid", "https://omt.invalid"), "", true
        )
        WelnoNixInitializer.init(app, 7, DefaultConsumerTunnel(), options, false)
    }

    @Test
    fun aRowValueFromTheDeviceIsShownAndAChangeIsSentBack() {
        // Composition 7 with one row, id 3, whose integer picker nested under double-label
        // settings holds 4.
        val model = SettingsDataModel().apply {
            compositionId = 7
            dataValue = mutableMapOf(ViewKeys.ROWS.key to arrayListOf(hashMapOf(
                ViewKeys.ROW_ID.key to 3,
                ViewKeys.DOUBLE_LABEL_SETTINGS.key to mapOf(ViewKeys.INTEGER_PICKER_SETTINGS.key to mapOf(ViewKeys.INTEGER_VALUE.key to 4))
            )))
        }
        val viewModel = SettingsViewModel(model)
        // Looking up row 3 must find the picker value 4 in that nested map.
        assertEquals(4, viewModel.getIntegerPickerOptions(mapOf(ViewKeys.ROW_ID.key to 3))!!.integerValue)

        var response: DeviceSettingsResponse? = null
        // Changes row 3's integer picker to 9; the callback receives the device's response.
        viewModel.updateAndNotifyObservers(app, ViewType.INTEGER_PICKER, 3, 9) { response = it }
        // The response arrives asynchronously, so the main looper is idled every 20 ms for up to 5
        // seconds until the callback has run.
        val deadline = System.currentTimeMillis() + 5000
        while (response == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val request = sent.last().settingsChangeRequest
        // The last request must carry composition 7, row 3 and value 9.
        assertEquals(listOf(7, 3, 9), listOf(request.compositionId, request.rowId, request.integerPickerValue))
        // isInvalidate is true because the channel answers every request with it set.
        assertTrue(response!!.isInvalidate)
    }
}
