/*
 * Checks that HttpRequest itself follows a 307 whose Location is the relative path /moved. The
 * mock server queues the redirect and then a 200 with the body "done". The test checks the final
 * status, the body, and that /start is requested before /moved.
 */
package app.http

import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HttpRequestTest {

    @Test
    fun aRedirectToARelativePathIsFollowed() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setResponseCode(307).setHeader("Location", "/moved"))
        server.enqueue(MockResponse().setBody("done"))
        server.start()
        try {
            // With the client's own redirect following turned off, only HttpRequest can reach
            // /moved.
            val client = OkHttpClient.Builder().followRedirects(false).build()
            val request = HttpRequest(server.url("/start").toString(), "GET", emptyMap<String, String>(), null, null, client)

            request.execute()

            assertEquals(200, request.responseCode)
            assertEquals("done", request.responseBody)
            assertEquals("/start", server.takeRequest().path)
            assertEquals("/moved", server.takeRequest().path)
        } finally {
            server.shutdown()
        }
    }
}
