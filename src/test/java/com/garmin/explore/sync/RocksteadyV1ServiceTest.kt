/*
 * Exercises the V1 sync service that its factory's convert builds from a base URL. Repeating a
 * base URL gives back the same service, and a different URL gives a new one. The change query
 * sends the IMEI as a query parameter and reads a date for each component, plus the reply's Date
 * header. An HTTP 500 becomes an error status with no body.
 */
package com.garmin.explore.sync

import com.garmin.account.network.MoshiAdaptersRegistrar
import com.garmin.network.ErrorParser
import com.garmin.network.ResponseStatus
import com.garmin.sync.WebSyncV1ImeiComponent
import java.util.Date
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/** The inReach V1 sync calls: the last change of each component per IMEI, and errors as a status. */
class RocksteadyV1ServiceTest {

    private val server = MockWebServer()
    private val factory = RocksteadyV1Service.RocksteadyV1ServiceFactory(
        ErrorParser.build(listOf(MoshiAdaptersRegistrar(), SyncJsonAdaptersConfig())),
        OkHttpClient()
    )

    @After
    fun stop() = server.shutdown()

    @Test
    fun readsV1ChangesAndErrors() = runBlocking {
        val baseUrl = server.url("/").toString()
        val service = factory.convert(baseUrl)
        // assertSame shows that convert reuses the service for an equal base URL; assertNotSame
        // shows that another URL builds a separate one.
        assertSame(service, factory.convert(baseUrl))
        assertNotSame(service, factory.convert(server.url("/other/").toString()))

        // The Date header is read into headers.date, separately from the component dates in the
        // body.
        server.enqueue(
            MockResponse().setHeader("Date", "Tue, 15 Dec 2026 10:00:00 GMT")
                .setBody("""{"Presets":"2026-12-01T00:00:00Z","QuickTexts":null}""")
        )
        val changes = service.getV1Changes("300434060000000")
        assertEquals("/V2/Sync/Changes/GetV1Changes?imei=300434060000000", server.takeRequest().path)
        assertEquals(Date(1_796_083_200_000L), changes.successBody!![WebSyncV1ImeiComponent.PRESET])
        // The key set holds QUICK_TEXT, whose value was null, and SOCIAL, which the body never
        // names, so each of these three components is present whether or not it has a date.
        assertEquals(setOf(WebSyncV1ImeiComponent.PRESET, WebSyncV1ImeiComponent.QUICK_TEXT, WebSyncV1ImeiComponent.SOCIAL), changes.successBody!!.keys)
        assertEquals(Date(1_797_328_800_000L), changes.headers.date)

        server.enqueue(MockResponse().setResponseCode(500).setBody("down"))
        val presets = service.getPresets("300434060000000")
        assertNull(presets.successBody)
        assertEquals(500, presets.code)
        // A 500 with a plain-text body comes back as ResponseStatus.ErrorOther inside the
        // response; no exception is thrown.
        assertTrue(presets.status is ResponseStatus.ErrorOther)
    }
}
