/*
 * Exercises the repository over real HTTP. Each test queues canned responses on a MockWebServer,
 * which serves them in the order the repository's calls arrive. The recorded requests are then
 * read back in that same order to check their path, method and body.
 */
package zalbenor.data.repository

import com.garmin.zalbenor.data.source.network.ZalbeNorService
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import zalbenor.exceptions.ZalbeNorDomainException

/** A device's dynamic settings through the repository, against a mock settings server. */
class CachingZalbeNorRepositoryImplTest {
    private val server = MockWebServer().apply { start() }
    private val repository = CachingZalbeNorRepositoryImpl(ZalbeNorService.Factory(OkHttpClient())) {
        server.url("/").toString()
    }

    @After
    fun stop() = server.shutdown()

    @Test
    fun readsTheScreenAndValuesAndSendsAnUpdateAsValueObjects() = runBlocking {
        server.enqueue(MockResponse().setBody("[\"screen\"]"))
        // The padding is deliberate: the assertion below expects the repository to return the JSON
        // without it.
        server.enqueue(MockResponse().setBody("\n    {\"a\":\"1\"}\n    "))
        server.enqueue(MockResponse())

        assertEquals("[\"screen\"]", repository.fetchZalbeNor("3"))
        assertEquals("{\"a\":\"1\"}", repository.getCurrentZalbeNorForDevice("3"))
        repository.updateZalbeNor("3", mapOf("a" to "2"))

        assertEquals("/devices/3/composition", server.takeRequest().path)
        assertEquals("/devices/3/settings", server.takeRequest().path)
        val update = server.takeRequest()
        assertEquals("PUT /devices/3/settings", "${update.method} ${update.path}")
        // The flat map a→2 must be sent wrapped, with each value under a "value" key.
        assertEquals("{\"a\":{\"value\":\"2\"}}", update.body.readUtf8())
    }

    @Test
    fun anUnknownDeviceIsADomainFailure() = runBlocking {
        server.enqueue(MockResponse().setResponseCode(404))
        try {
            repository.getCurrentZalbeNorForDevice("9")
            // This line is reached only when nothing is thrown. An exception of any other type
            // escapes the catch and also fails the test.
            fail()
        } catch (expected: ZalbeNorDomainException.CantGetCurrentDeviceSettings) {
        }
    }
}
