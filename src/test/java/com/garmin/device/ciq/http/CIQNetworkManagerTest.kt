/*
 * Drives one app HTTP request through CIQNetworkManager to a local MockWebServer and back. The
 * request arrives as a protobuf Smart on onProtobufRequest. The manager sends it out with the
 * delegate's user agent and returns the server's status, headers and body through the notification
 * handler. The channel, device and delegate are stubs that do no work of their own. The test then
 * checks both the recorded outgoing request and the reply the handler received.
 */
package com.garmin.device.ciq.http

import android.content.Context
import com.garmin.connectenvironment.ConnectEnvironment
import com.garmin.device.ciq.http.requests.oauth.ConnectIQOAuthRequest
import com.garmin.device.ciq.http.requests.openwebpage.OpenWebPageRequest
import com.garmin.device.datatransfer.DataTransferService
import com.garmin.gfdi.DeviceInfo
import com.garmin.gfdi.protobuf.ProtobufChannel
import com.garmin.gfdi.protobuf.ProtobufNotificationHandler
import com.garmin.gfdi.protobuf.ProtobufRequestHandler
import com.garmin.proto.generated.GDIConnectIQHTTPProto.ConnectIQHTTPService
import com.garmin.proto.generated.GDIConnectIQHTTPProto.JaldaRenHttpRequest
import com.garmin.proto.generated.GDIConnectIQHTTPProto.RawResourceRequest
import com.garmin.proto.generated.GDIConnectIQHTTPProto.RawResourceResponse.ResponseStatus
import com.garmin.proto.generated.GDISmartProto.Smart
import com.garmin.util.coroutines.RealtimeClock
import com.google.protobuf.ByteString
import com.google.protobuf.ExtensionRegistryLite
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import protoutil.ProtobufHelper
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CIQNetworkManagerTest {
    /**
     * A new server per test instance, shut down after each test in tearDown.
     */
    private val server = MockWebServer()
    /**
     * Replies may arrive after onProtobufRequest returns, so they are queued and polled with a
     * timeout instead of read directly.
     */
    private val answers = LinkedBlockingQueue<ConnectIQHTTPService>()

    private val responder = object : ProtobufNotificationHandler {
        override suspend fun handle(smart: Smart): Any {
            // Fails with a null-pointer error if the Smart carries no ConnectIQ HTTP service,
            // which shows up in the test as a missing answer.
            answers += ProtobufHelper.getJaldaRenHttpService(smart)!!
            return Unit
        }
    }

    private val channel = object : ProtobufChannel {
        override fun addListener(protobufRequestHandler: ProtobufRequestHandler) {}
        override suspend fun sendNotification(smart: Smart): Any = Unit
        // Echoes the request back; the manager's answer in this test goes through the handler
        // passed to onProtobufRequest, not through this channel.
        override suspend fun sendRequest(smart: Smart): Smart = smart
    }

    private val device = object : DeviceInfo {
        override val deviceName = "watch"
        override val unitId = 7L
        override val connectionId = "c1"
        override val bleMacAddress: String? = null
        override val btcMacAddress: String? = null
        override val productNumber = 1234
        override val softwareVersion = 500
        override val configurationFlags = emptySet<Int>()
        override val bluetoothLimitation = 0
        override val isDualBluetoothConnection = false
    }

    private val delegate = object : CIQHttpDelegate {
        // The user agent is checked on the recorded request, which shows the manager sets it from
        // the delegate.
        override fun getUserAgent() = "app/1.0"
        override fun getConnectEnvironment() = ConnectEnvironment.PROD
        override fun getDownloadClient() = OkHttpClient()
        override fun getStreamingClient() = OkHttpClient()
        override fun startOAuth(context: Context, request: ConnectIQOAuthRequest) {}
        override fun openWebPage(context: Context, request: OpenWebPageRequest) {}
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun anAppsHttpRequestIsProxiedAndItsResponseHandedBack() {
        // The response is queued before the server starts, so the first request it receives gets
        // status 201, the X-Id header and the JSON body.
        server.enqueue(MockResponse().setResponseCode(201).setHeader("X-Id", "9").setBody("{\"ok\":true}"))
        server.start()
        val manager = CIQNetworkManager(RuntimeEnvironment.getApplication(), DataTransferService(RealtimeClock(), 1000, null), delegate)
        // start must come before onProtobufRequest so the manager has the device and channel when
        // the request arrives.
        manager.start(device, channel, ExtensionRegistryLite.newInstance())

        val request = JaldaRenHttpRequest.newBuilder()
            .setUrl(server.url("/api/items").toString())
            .setMethod(RawResourceRequest.Method.POST)
            .addHeaders(RawResourceRequest.HTTPHeader.newBuilder().setKey("Content-Type").setValue("application/json"))
            .setBody(ByteString.copyFromUtf8("{\"n\":1}"))
        // True means the manager took the message as its own; the HTTP call itself finishes later.
        assertTrue(manager.onProtobufRequest(ProtobufHelper.createSmart(ConnectIQHTTPService.newBuilder().setJaldaRenHttpRequest(request)), responder))

        val recorded = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("POST /api/items", "${recorded.method} ${recorded.path}")
        assertEquals("{\"n\":1}", recorded.body.readUtf8())
        assertEquals("app/1.0", recorded.getHeader("User-Agent"))
        // Waits up to 5 seconds for the answer; a null here means the manager never replied.
        val response = answers.poll(5, TimeUnit.SECONDS)!!.jaldaRenHttpResponse
        assertEquals(ResponseStatus.OK, response.status)
        // A 201 still counts as ResponseStatus.OK, and the HTTP code is passed on unchanged.
        assertEquals(201, response.httpStatusCode)
        assertEquals("{\"ok\":true}", response.body.toStringUtf8())
        assertTrue(response.headersList.any { it.key == "X-Id" && it.value == "9" })
    }
}
