/*
 * Checks the downloader that DefaultFetchConfig supplies, against a MockWebServer. A ranged 206
 * reply counts as success, and the hash from Content-MD5 is checked against the file the request
 * names. A 404 gives no body stream, and a cancelled request is never sent.
 */
package app.fetch

import app.download.CancelCheck
import com.tonyodev.fetch2core.Downloader.ServerRequest
import com.tonyodev.fetch2core.Extras
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class DefaultFetchConfigTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val server = MockWebServer()
    /**
     * A cancel check that never reports cancellation.
     */
    private val running = CancelCheck { false }

    @After
    fun stop() = server.shutdown()

    /**
     * Every request targets the same file, map.img, in the temporary folder.
     */
    private fun request(path: String, headers: Map<String, String> = emptyMap()) =
        ServerRequest(server.url(path).toString(), headers, folder.root.resolve("map.img").path, Extras(emptyMap()))

    @Test
    fun defaultDownloaderResumesARangeAndTheFileIsCheckedAgainstItsMd5() {
        server.enqueue(MockResponse().setResponseCode(206).setHeader("Content-MD5", "0cc175b9c0f1b6a831c399e269772661")
            .setBody("a"))
        val downloader = DefaultFetchConfig.getDefaultDownloader()
        val request = request("/maps/a.img", mapOf("Range" to "bytes=4-"))

        val response = downloader.execute(request, running)!!
        // The body is written to the request's file before the hash check, because the check is
        // given the request, not the bytes.
        folder.root.resolve("map.img").writeBytes(response.byteStream!!.readBytes())
        downloader.disconnect(response)

        assertEquals("bytes=4-", server.takeRequest().getHeader("Range"))
        assertTrue(response.isSuccessful)
        // The header's hash matches the written file, and a different hash is refused.
        assertTrue(downloader.verifyContentHash(request, response.hash))
        assertFalse(downloader.verifyContentHash(request, "00000000000000000000000000000000"))
    }

    @Test
    fun aFailedRequestHasNoBodyStreamAndACancelledOneIsNotSent() {
        server.enqueue(MockResponse().setResponseCode(404).setBody("no such map"))
        val downloader = DefaultFetchConfig.getDefaultDownloader()

        val response = downloader.execute(request("/maps/missing.img"), running)!!

        assertFalse(response.isSuccessful)
        assertNull(response.byteStream)
        // With the check reporting cancellation, execute returns null and sends nothing, so the
        // server sees only the first request.
        assertNull(downloader.execute(request("/maps/b.img"), CancelCheck { true }))
        assertEquals(1, server.requestCount)
    }
}
