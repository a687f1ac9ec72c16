/*
 * Drives FindMyWatchDataHandler through a fake protobuf channel and checks how it reports the
 * outcome of a find or a cancel. The channel records each outgoing service request and replies
 * with whatever Smart message answer() last stored. find() and cancel() wrap the handler's
 * callbacks in futures and wait on them. Property initializers run in declaration order, so the
 * registry and channel exist before the handler is started with them. JUnit builds a fresh
 * instance for each test, so sent starts empty every time.
 */
package com.garmin.net.findmydevice

import com.garmin.gfdi.DeviceInfo
import com.garmin.gfdi.protobuf.ProtobufChannel
import com.garmin.gfdi.protobuf.ProtobufRequestHandler
import com.garmin.proto.generated.GDIFindMyWatch.FindMyWatchCancelResponse
import com.garmin.proto.generated.GDIFindMyWatch.FindMyWatchResponse
import com.garmin.proto.generated.GDIFindMyWatch.FindMyWatchService
import com.garmin.proto.generated.GDIFindMyWatch.ResponseStatus
import com.garmin.proto.generated.GDIFindMyWatchExtension
import com.garmin.proto.generated.GDISmartProto.Smart
import com.google.protobuf.ExtensionRegistryLite
import java.lang.reflect.Proxy
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FindMyWatchDataHandlerTest {
    /**
     * Any call into this device fails with the method's name, so the handler may only pass it on
     * to the callbacks.
     */
    private val device = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DeviceInfo::class.java)) { _, method, _ ->
        throw UnsupportedOperationException(method.name)
    } as DeviceInfo
    /**
     * Without these registered extensions, getExtension on a parsed Smart would not see the
     * find-my-watch service, which would stay an unknown field.
     */
    private val registry = ExtensionRegistryLite.newInstance().also { GDIFindMyWatchExtension.registerAllExtensions(it) }
    private val sent = mutableListOf<FindMyWatchService>()
    /**
     * Until answer() is called, the reply carries no find-my-watch service at all.
     */
    private var answer: Smart = Smart.getDefaultInstance()

    // The device as the handler reaches it: it records each request, as parsed on its side, and answers [answer].
    private val channel = object : ProtobufChannel {
        override fun addListener(protobufRequestHandler: ProtobufRequestHandler) {}
        override suspend fun sendNotification(smart: Smart): Any = Unit
        override suspend fun sendRequest(smart: Smart): Smart {
            // Encoding and then parsing records the request as the device would decode it, rather
            // than the builder object the handler made.
            sent += Smart.parseFrom(smart.toByteArray(), registry).getExtension(GDIFindMyWatchExtension.findMyWatchService)
            return answer
        }
    }
    private val handler = FindMyWatchDataHandler(Dispatchers.Unconfined).apply { start(device, channel, registry) }

    private fun answer(service: FindMyWatchService.Builder) {
        answer = Smart.newBuilder().setExtension(GDIFindMyWatchExtension.findMyWatchService, service.build()).build()
    }

    private fun find(): Boolean {
        val outcome = CompletableFuture<Boolean>()
        handler.findMyWatch(30, object : FindMyWatchDataHandler.FindCallback {
            override fun onFindSucceeded(deviceInfo: DeviceInfo) { outcome.complete(true) }
            override fun onFindFailed(deviceInfo: DeviceInfo) { outcome.complete(false) }
        })
        // The timeout turns a callback that never arrives into a failing TimeoutException instead
        // of a hung test.
        return outcome.get(5, TimeUnit.SECONDS)
    }

    private fun cancel(): Boolean {
        val outcome = CompletableFuture<Boolean>()
        handler.cancelFindMyWatch(object : FindMyWatchDataHandler.CancelCallback {
            override fun onCancelSucceeded(deviceInfo: DeviceInfo) { outcome.complete(true) }
            override fun onCancelFailed(deviceInfo: DeviceInfo) { outcome.complete(false) }
        })
        return outcome.get(5, TimeUnit.SECONDS)
    }

    @Test
    fun theFindRequestCarriesTheTimeoutAndOnlyAnErrorStatusFailsIt() {
        answer(FindMyWatchService.newBuilder().setFindResponse(FindMyWatchResponse.newBuilder().setStatus(ResponseStatus.SUCCESS)))
        assertTrue(find())
        // single() also asserts that exactly one request went out for this find.
        assertEquals(30, sent.single().findRequest.timeout)

        answer(FindMyWatchService.newBuilder().setFindResponse(FindMyWatchResponse.newBuilder().setStatus(ResponseStatus.ERROR)))
        // The find request is the same as before; only the ERROR status in the reply turns the
        // result into onFindFailed.
        assertEquals(false, find())
    }

    @Test
    fun aCancelFailsOnlyOnAnErrorStatusInTheCancelResponse() {
        answer(FindMyWatchService.newBuilder().setCancelResponse(FindMyWatchCancelResponse.newBuilder().setStatus(ResponseStatus.ERROR)))
        assertEquals(false, cancel())
        // The cancel goes out as a cancel request, and it is the only message sent in this test.
        assertTrue(sent.single().hasCancelRequest())

        // an error in the find response is not the cancel's
        answer(FindMyWatchService.newBuilder().setFindResponse(FindMyWatchResponse.newBuilder().setStatus(ResponseStatus.ERROR)))
        assertTrue(cancel())
    }
}
