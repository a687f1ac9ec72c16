/*
 * Runs the region service, built by its factory's convert from a base URL, against a local mock
 * HTTP server. A successful sync-info lookup is parsed from JSON and sent with the account GUID as
 * a query parameter. A failed lookup yields its status code and no body. Both the suspend call and
 * the Rx Single call are exercised.
 */
package com.garmin.explore.region.network

import com.garmin.network.ErrorParser
import java.util.UUID
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ExploreRegionServiceTest {
    /**
     * The server is started when the test object is built, so its URL exists before the service
     * below is created from it.
     */
    private val server = MockWebServer().apply { start() }
    private val guid = UUID.fromString("00000000-0000-0000-0000-00000000002a")
    private val service = ExploreRegionService.RegionServiceFactory(
        ErrorParser.build(listOf(RegionClientConfigurer())), OkHttpClient()
    ).convert(server.url("/").toString())

    @After
    fun stop() = server.shutdown()

    @Test
    fun theSyncUrlOfTheAccountIsAskedForByItsGuid() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"SyncURL":"https://sync.example/","Provisioned":true}"""))

        val response = service.fetchSyncInfo(guid)

        assertEquals(SyncInfo("https://sync.example/", true), response.successBody)
        // The GUID goes into the query string in its standard string form.
        assertEquals("/V1/syncUrl?guid=$guid", server.takeRequest().path)
    }

    @Test
    fun aFailedLookupCarriesItsCodeAndNoBody() {
        server.enqueue(MockResponse().setResponseCode(503).setBody("down"))

        // blockingGet waits on the Single, so this test needs no coroutine scope.
        val response = service.getSyncInfoResponse(guid).blockingGet()

        assertEquals(503, response.code)
        assertNull(response.successBody)
    }
}
