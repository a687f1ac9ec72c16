/*
 * Runs OmtFirmwareChecker against a local MockWebServer to check what the update request sends and
 * how the reply is read. The checker posts the device XML with the delta flag and client headers,
 * then keeps only the updates it can build; an HTTP error status ends the check with
 * HttpException.
 */
package com.garmin.sync.omt

import com.garmin.connectenvironment.ConnectEnvironment
import com.garmin.device.filetransfer.firmware.model.HttpClientFactory
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class OmtFirmwareCheckerTest {
    /**
     * Started as the test instance is built and shut down in stop after each test.
     */
    private val server = MockWebServer().apply { start() }
    private val checker = object : OmtFirmwareChecker(
        HttpClientFactory(ConnectEnvironment.PROD, OkHttpClient()), "explore", versionOverride = "2.5"
    ) {
        // Points the checker at the mock server; trimming the slash leaves a base that the
        // expected path /api/device-software/ can follow.
        override fun getBaseUrl() = server.url("/").toString().trimEnd('/')
    }
    /**
     * The device XML goes as bytes and must reach the server as the garminDeviceXml string, with
     * deltas enabled.
     */
    private val request = FirmwareUpdateRequest("<Device/>".toByteArray(), enableDeltas = true)

    @After
    fun stop() = server.shutdown()

    @Test
    fun postsTheDeviceAndKeepsTheUpdatesThatCanBeBuilt() = runBlocking {
        // The body is JSON although the content type says octet-stream; the second update has only
        // a part number and is expected to be dropped.
        server.enqueue(MockResponse().setHeader("Content-Type", "application/octet-stream").setBody(
            """{"updates":[{"partNumber":"006-B0001-00","version":"3.1","deliverable":{"downloadUrl":"https://h/f.gcd"},
               "installation":{"fileName":"GUPDATE.GCD"}},{"partNumber":"006-B0002-00"}]}"""
        ))

        val updates = checker.getUpdates(request)

        assertEquals(listOf("006-B0001-00"), updates.map { it.partNumber })
        val sent = server.takeRequest()
        assertEquals("/api/device-software/", sent.path)
        // The client name and version override given to the constructor must come back as the two
        // request headers.
        assertEquals("explore", sent.getHeader("OMT-Client"))
        assertEquals("2.5", sent.getHeader("OMT-Version"))
        val body = JSONObject(sent.body.readUtf8())
        assertEquals("<Device/>", body.getString("garminDeviceXml"))
        assertTrue(body.getBoolean("enableDeltas"))
    }

    @Test
    fun aFailedRequestFailsTheCheck() = runBlocking {
        // A 503 reply must end the check with an HttpException carrying that code, not with an
        // empty list.
        server.enqueue(MockResponse().setResponseCode(503))

        val error = runCatching { checker.getUpdates(request) }.exceptionOrNull()

        assertEquals(503, (error as HttpException).code())
    }
}
