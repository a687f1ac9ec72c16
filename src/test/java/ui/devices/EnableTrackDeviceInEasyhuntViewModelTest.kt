/*
 * Drives EnableTrackDeviceInEasyhuntViewModel against a MockWebServer that answers each request
 * with the next queued response. A proxy supplies the client id, and the devices service factory's
 * getApiKey returns the server's root URL, where the asserted requests arrive. submit builds a
 * fresh view model, sets credentials and submits, then polls the main looper until submitting
 * turns false and returns submitResult. Responses are queued in the order the submits use them.
 */
package ui.devices

import android.os.Looper
import app.device.UnitId
import app.device.unitIdFromLong
import com.garmin.account.network.OAuthClientIdDataStore
import com.garmin.explore.account.network.alphaapi.AlphaApiDevicesService
import com.garmin.explore.account.network.alphaapi.AlphaApiToken
import com.garmin.network.ErrorParser
import java.lang.reflect.Proxy
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EnableTrackDeviceInEasyhuntViewModelTest {
    private val server = MockWebServer().apply { start() }
    /**
     * The proxy answers getClientId with "explore-client" and returns null for every other method.
     */
    private val clientIds = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(OAuthClientIdDataStore::class.java)) { _, m, _ ->
        if (m.name == "getClientId") "explore-client" else null
    } as OAuthClientIdDataStore
    private val services = AlphaApiDevicesService.Factory(ErrorParser.build(emptyList()), OkHttpClient(),
        object : AlphaApiToken { override fun getApiKey() = server.url("/").toString() })

    @After
    fun stop() = server.shutdown()

    /**
     * Polls up to 300 times with 10 ms sleeps, about 3 s in all, idling the main looper each round
     * so posted updates arrive. A submitting value of null or true keeps it waiting. Running out
     * of rounds throws "no answer".
     */
    private fun submit(unitId: UnitId?, user: String, password: String): EnableTrackDeviceInEasyhuntResult? {
        val viewModel = EnableTrackDeviceInEasyhuntViewModel(clientIds, services, "android-1", unitId)
        viewModel.updateCredentials(user, password)
        viewModel.submit()
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.submitting.value == false) return viewModel.submitResult.value
            Thread.sleep(10)
        }
        throw AssertionError("no answer")
    }

    @Test
    fun signingInSendsTheUnitsPositionsToEasyhunt() {
        server.enqueue(MockResponse().setResponseCode(200))

        // A 200 response gives a default-constructed result. Surrounding spaces are trimmed, so "
        // hunter " and "secret " are sent as "hunter" and "secret".
        assertEquals(EnableTrackDeviceInEasyhuntResult(), submit(UnitId.unitIdFromLong(3_000_123L), " hunter ", "secret "))

        val request = server.takeRequest()
        // The unit id 3_000_123 appears in decimal in the PUT path, and the client id travels in
        // the x-garmin-client-id header.
        assertEquals("PUT /devices/3000123/enableSendPositionsToEasyhunt HTTP/1.1", request.requestLine)
        assertEquals("explore-client", request.getHeader("x-garmin-client-id"))
        val body = request.body.readUtf8()
        assertTrue(body, body.contains("\"username\":\"hunter\"") && body.contains("\"password\":\"secret\"") &&
            body.contains("\"deviceId\":\"android-1\""))
    }

    @Test
    fun rejectedCredentialsAreToldApartFromOtherFailures() {
        server.enqueue(MockResponse().setResponseCode(401))
        server.enqueue(MockResponse().setResponseCode(500))
        val unitId = UnitId.unitIdFromLong(3_000_123L)

        // A 401 keeps its code in the result, while the 500 that follows is reported as 0. This
        // shows only rejected credentials are told apart.
        assertEquals(EnableTrackDeviceInEasyhuntResult(401), submit(unitId, "hunter", "wrong"))
        assertEquals(EnableTrackDeviceInEasyhuntResult(0), submit(unitId, "hunter", "secret"))
        // Without a unit the form never becomes valid, so nothing is sent.
        assertEquals(null, submit(null, "hunter", "secret"))
        // Only the two submits that had a unit reached the server.
        assertEquals(2, server.requestCount)
    }
}
