/*
 * Checks the device side of smart notifications through a fake messenger and a fake status
 * responder. The handler registers a receiver per message id; the test calls those receivers
 * directly and reads the answers and the sent messages that the fakes record. connect builds the
 * handler from the device, starts it on the messenger and registers a proxy so that Gdi can find
 * it, and disconnect removes that proxy after each test. Work runs asynchronously, so each test
 * polls with waitFor, which also idles the main looper.
 */
package com.garmin.android.gncs

import android.app.Notification
import android.os.Looper
import android.os.Process
import android.service.notification.StatusBarNotification
import com.garmin.android.ancs.ANCSMessageBase
import com.garmin.android.deviceinterface.ConnectedDeviceRegistry
import com.garmin.android.deviceinterface.Gdi
import com.garmin.android.deviceinterface.GdiClientConfiguration
import com.garmin.android.deviceinterface.RemoteDeviceProxy
import com.garmin.gfdi.DeviceInfo
import com.garmin.gfdi.GfdiMessenger
import com.garmin.gfdi.MessageReceiver
import com.garmin.gfdi.ResponseStatus
import com.garmin.gfdi.StatusResponder
import com.garmin.android.gncs.mms.GNCSMediaRequest
import com.garmin.android.gncs.mms.GNCSMediaResponse
import com.garmin.android.gncs.messages.NotificationServiceSubscriptionMessage
import com.garmin.android.ancs.DeviceCapability
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

/** The device side of smart notifications: subscription, then the phone's notifications as ANCS sources. */
@RunWith(RobolectricTestRunner::class)
class SmartNotificationsDataHandlerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val address = "F0:00:00:00:00:06"
    /**
     * Filled by registerReceiver when the handler starts, keyed by message id.
     */
    private val receivers = mutableMapOf<Int, MessageReceiver>()
    /**
     * A concurrent list, because suspend sends may record messages while the test thread reads
     * them.
     */
    private val sent = CopyOnWriteArrayList<Pair<Int, ByteArray>>()
    private val answers = mutableListOf<Pair<ResponseStatus, ByteArray>>()

    /**
     * Read on every getMaxPayloadSize call, so a test can shrink it before connecting.
     */
    private var maxPayload = 4000
    private val messenger = object : GfdiMessenger {
        override fun getMaxPayloadSize() = maxPayload
        override fun registerReceiver(messageId: Int, receiver: MessageReceiver) { receivers[messageId] = receiver }
        // Records the message id and payload, then returns an empty reply.
        override suspend fun sendMessage(messageTypeId: Int, payload: ByteArray): ByteArray {
            sent += messageTypeId to payload
            return byteArrayOf()
        }
    }
    /**
     * Records both kinds of status, with an empty payload when there is none.
     */
    private val responder = object : StatusResponder {
        override suspend fun sendStatus(responseCode: ResponseStatus) { answers += responseCode to byteArrayOf() }
        override suspend fun sendStatusWithPayload(responseCode: ResponseStatus, payload: ByteArray) { answers += responseCode to payload }
    }
    /**
     * A device with a BLE address and no classic Bluetooth address; its connection id is that same
     * address.
     */
    private val device = object : DeviceInfo {
        override val deviceName = "handheld"
        override val unitId = 42L
        override val connectionId = address
        override val bleMacAddress: String? = address
        override val btcMacAddress: String? = null
        override val productNumber = 3968
        override val softwareVersion = 500
        override val configurationFlags = emptySet<Int>()
        override val bluetoothLimitation = 0
        override val isDualBluetoothConnection = false
    }

    /** The handler as the host configuration creates it, started on the device's messenger and found through Gdi. */
    private fun connect(): SmartNotificationsDataHandler {
        // single() fails the test unless exactly one handler is created for this device.
        val handler = GncsGdiHelper.createHandlers(device, app).single() as SmartNotificationsDataHandler
        handler.start(device, messenger)
        (Gdi.getInstance(app, GdiClientConfiguration(appUuid = 1L)).registry as ConnectedDeviceRegistry)
            .registerRemoteDeviceProxy(address, object : RemoteDeviceProxy {
                override fun getMacAddress() = address
                override fun getProfile() = null
                override fun isHandshakeCompleted() = true
                override fun isPairing() = false
                // Returns the handler when it implements the requested capability class, and null
                // otherwise.
                override fun <T> getCapability(capabilityClass: Class<T>): T? =
                    handler.takeIf { capabilityClass.isInstance(it) }?.let { capabilityClass.cast(it) }
            })
        return handler
    }

    @After
    fun disconnect() {
        (Gdi.getInstance(app, GdiClientConfiguration(appUuid = 1L)).registry as ConnectedDeviceRegistry).unregisterRemoteDeviceProxy(address)
    }

    private fun waitFor(condition: () -> Boolean) {
        // Polls for at most ten seconds, then asserts the condition once more so that a timeout
        // fails the test.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            // Runs work posted to the main looper before checking again.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun aNotificationPostedAfterTheDeviceSubscribedIsSentAsANotificationSource() {
        // The service is initialised and connected before the device subscribes, so that
        // notifications posted later reach the handler.
        GNCSListenerService.init(
            GNCSListenerServiceConfig.GNCSListenerServiceConfigBuilder()
                .context(app)
                .appCallback(object : IGNCSAppCallback { override fun userBlocksNotificationAccessRequests() {} })
                .smartNotificationsSupported(true)
        )
        val service = Robolectric.buildService(GNCSListenerService::class.java).create().get()
        service.onListenerConnected()
        connect()

        // Message 5036 with payload [1, 0] is the subscription in this test, and it is answered
        // with ACK and payload [0, 1, 0].
        receivers.getValue(5036).onMessageReceived(5036, byteArrayOf(1, 0), responder)
        waitFor { answers.isNotEmpty() }
        assertEquals(ResponseStatus.ACK, answers.single().first)
        assertArrayEquals(byteArrayOf(0, 1, 0), answers.single().second)

        val notification = Notification.Builder(app, "chat")
            .setContentTitle("Bea").setContentText("Parcel delivered")
            .setCategory(Notification.CATEGORY_MESSAGE)
            .setSmallIcon(android.R.drawable.sym_def_app_icon)
            .build()
        // Posted after the subscription, so the handler sends it to the device.
        service.onNotificationPosted(StatusBarNotification("com.example.mail", "com.example.mail", 8, null, 1000, 1000,
            notification, Process.myUserHandle(), null, System.currentTimeMillis()))

        // Sources other tests left queued in the shared manager may go first.
        waitFor { sent.any { it.first == 5033 && it.second[0] == ANCSMessageBase.EventID.NOTIFICATION_ADDED.id } }
    }

    @Test
    fun aSubscriptionTooShortToReadIsRefused() {
        connect()
        // A single byte is too short to read as a subscription, so the answer is LENGTH_ERROR.
        receivers.getValue(5036).onMessageReceived(5036, byteArrayOf(1), responder)
        waitFor { answers.isNotEmpty() }
        assertEquals(ResponseStatus.LENGTH_ERROR, answers.single().first)
    }

    @Test
    fun anUnknownControlPointCommandIsAnsweredWithItsErrorAndNotPassedOn() {
        val passedOn = mutableListOf<ByteArray>()
        // Built directly with a callback that records what the handler passes on.
        val handler = SmartNotificationsDataHandler(device, app, object : SmartNotificationsDataHandler.Callback {
            override fun onGncsMessageReceived(message: ByteArray) { passedOn += message }
            override fun onNotificationServiceSubscribe(message: NotificationServiceSubscriptionMessage) {}
            override fun onNotificationServiceUnsubscribe(message: NotificationServiceSubscriptionMessage) {}
            override fun onCapabilitiesReceived(capabilities: List<DeviceCapability>) {}
            override suspend fun processMediaRequest(request: GNCSMediaRequest): GNCSMediaResponse? = null
        })
        handler.start(device, messenger)
        // 0x7F is sent to message 5034 as an unknown command.
        receivers.getValue(5034).onMessageReceived(5034, byteArrayOf(0x7F), responder)
        waitFor { answers.isNotEmpty() }
        assertEquals(ResponseStatus.ACK, answers.single().first)
        // The answer is still ACK, with the payload [1, error value], and the callback receives
        // nothing.
        assertArrayEquals(byteArrayOf(1, ANCSMessageBase.AncsError.UNKNOWN_ANCS_COMMAND.value), answers.single().second)
        assertTrue(passedOn.isEmpty())
    }

    @Test
    fun aDataSourceLongerThanAMessageGoesInChunksWithItsLengthAndOffset() {
        // With an 8-byte limit and a 4-byte header, each message holds 4 data bytes.
        maxPayload = 8
        // 10 bytes split as 4 + 4 + 2, which gives 3 messages.
        connect().sendGncsDataSource(ByteArray(10) { it.toByte() })
        waitFor { sent.count { it.first == 5035 } == 3 }
        // Each chunk begins with the total length (10, 0) and the offset (0, 0), then (4, 0), then
        // (8, 0), in low-byte-first order.
        assertEquals(listOf(listOf<Byte>(10, 0, 0, 0, 0, 1, 2, 3), listOf<Byte>(10, 0, 4, 0, 4, 5, 6, 7), listOf<Byte>(10, 0, 8, 0, 8, 9)),
            sent.filter { it.first == 5035 }.map { it.second.toList() })
    }
}
