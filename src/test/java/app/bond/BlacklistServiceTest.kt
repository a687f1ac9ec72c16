/*
 * Checks, against a local mock HTTP server, that the factory's service fetches the blacklist body
 * unchanged from a fixed path under the base URL. It also checks that the factory returns the same
 * service again for the same base URL and a new one for another.
 */
package app.bond

import com.garmin.network.ErrorParser
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test

class BlacklistServiceTest {
    @Test
    fun fetchesTheBlacklistAndKeepsOneServicePerBaseUrl() = runBlocking {
        // use shuts the server down after the block, even when an assertion fails.
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("[\"1234\"]"))
            val factory = BlacklistService.BlacklistServiceFactory(ErrorParser.build(emptyList()), OkHttpClient())
            val baseUrl = server.url("/").toString()
            val service = factory.convert(baseUrl)

            assertEquals("[\"1234\"]", service.fetchBlacklist().string())
            // takeRequest returns the one request the fetch made; its path is the base URL's root
            // plus the service's fixed relative path.
            assertEquals("/com.example.app/bond/blacklist.json", server.takeRequest().path)
            assertSame(service, factory.convert(baseUrl))
            assertNotSame(service, factory.convert(server.url("/other/").toString()))
        }
    }
}
