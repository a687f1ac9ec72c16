/*
 * Checks SoftwareUpdateDownloader against a local HTTPS MockWebServer. A download sends the given
 * headers, plus a Sync-Type for background runs, and writes the body to the file with its name and
 * size. A file that already has the expected length is not fetched again. A 404 surfaces as a
 * ServerException carrying its failure and HTTP code.
 */
package app.download3

import org.robolectric.RuntimeEnvironment
import com.garmin.sync.gc.SyncDownloadFailure
import com.garmin.sync.gc.exception.ServerException
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSocketFactory
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The server is https on localhost, since the downloader upgrades http addresses to https. */
@RunWith(RobolectricTestRunner::class)
class SoftwareUpdateDownloaderTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val server = MockWebServer()
    /**
     * The JVM-wide defaults are kept so that stop can put them back after trustTheTestServer
     * replaces the socket factory.
     */
    private val defaultFactory: SSLSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory()
    private val defaultVerifier: HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()

    @Before
    fun trustTheTestServer() {
        // The certificate is issued for the server's host name; the server presents it and the
        // default socket factory trusts only it, so HttpsURLConnection accepts the test server.
        val certificate = HeldCertificate.Builder().addSubjectAlternativeName(server.hostName).build()
        server.useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false)
        HttpsURLConnection.setDefaultSSLSocketFactory(
            HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate).build().sslSocketFactory()
        )
    }

    @After
    fun stop() {
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory)
        HttpsURLConnection.setDefaultHostnameVerifier(defaultVerifier)
        server.shutdown()
    }

    /**
     * Asks for an http address for unit 7 with an X-Unit header; the request only reaches the
     * server if the downloader upgrades it to https.
     */
    private fun download(file: java.io.File, expectedLength: Long, inForeground: Boolean) =
        SoftwareUpdateDownloader("TEST").download(
            7L, server.url("/fw/update.gcd").toString().replace("https:", "http:"), expectedLength, file,
            RuntimeEnvironment.getApplication(), inForeground, mapOf("X-Unit" to "7")
        )

    @Test
    fun downloadsOverHttpsWithTheHeadersAndReusesAFileOfTheExpectedLength() {
        server.enqueue(MockResponse().setBody("firmware"))
        val file = folder.root.resolve("update.gcd")

        val response = download(file, 8L, inForeground = false)
        val request = server.takeRequest()

        assertEquals("/fw/update.gcd", request.path)
        assertEquals("7", request.getHeader("X-Unit"))
        assertEquals("background", request.getHeader("Sync-Type"))
        assertEquals("firmware", file.readText())
        assertEquals(8L, response.fileSize)
        assertEquals("update.gcd", response.fileName)

        // The file now holds the expected 8 bytes, so the second call returns its size without a
        // request, and the request count stays at 1.
        assertEquals(8L, download(file, 8L, inForeground = true).fileSize)
        assertEquals(1, server.requestCount)
    }

    @Test
    fun aMissingFileKeepsItsFailureAndHttpCode() {
        server.enqueue(MockResponse().setResponseCode(404))
        try {
            download(folder.root.resolve("update.gcd"), 8L, inForeground = true)
            fail()
        } catch (e: ServerException) {
            assertEquals(SyncDownloadFailure.CONTENT_DOES_NOT_EXIST, e.failure)
            assertEquals(404, e.httpCode)
            // The foreground request carries no Sync-Type header.
            assertEquals(null, server.takeRequest().getHeader("Sync-Type"))
        }
    }
}
