/*
 * Sends MapDownloadRepository's update request to a MockWebServer and checks both the JSON it
 * posts and the reply it parses. The Factory builds a repository from a base URL string, and a
 * second call with the same URL is compared by identity.
 */
package mapdownload

import com.garmin.explore.mapdownload.network.MapDownloadApiModel
import com.garmin.explore.mapdownload.network.MapDownloadMoshiAdapters
import com.garmin.network.ErrorParser
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class MapDownloadRepositoryTest {
    private val server = MockWebServer()
    /**
     * The error parser is built with the module's Moshi adapters, and the plain OkHttpClient
     * reaches the local server directly.
     */
    private val factory = MapDownloadRepository.Factory(
        ErrorParser.build(listOf(MapDownloadMoshiAdapters())), OkHttpClient()
    )

    @After
    fun stop() = server.shutdown()

    @Test
    fun updatesRequestSendsEachPackageAsTypeIdAndVersionAndParsesTheReply() {
        server.enqueue(MockResponse().setBody(
            """[{"type":"TOPO","package_id":"europe","name":"Europe","version":4,
               "files":[{"type":"IMG","name":"a.img","url":"http://x/a","file_id":"f1","md5_hash":"abc","size":12}]}]"""
        ))
        val repository = factory.convert(server.url("/maps/").toString())!!
        val installed = MapDownloadApiModel.MapPackageUniqueIdWithVersion("TOPO", "europe", 3)
        val filter = MapDownloadApiModel.PackageTypeWithRevision("TOPO", 2, listOf(1))

        // blockingGet waits for the single reply, which is the one response queued above.
        val updates = repository.fetchUpdatesRx(listOf(filter), listOf(installed)).blockingGet()

        val request = server.takeRequest()
        assertEquals("POST", request.method)
        // The path doesn't keep the base URL's /maps/ segment: it is /api/4.0/updates.
        assertEquals("/api/4.0/updates", request.path)
        // Installed packages go under packagesToCheck with snake_case keys, while filter entries
        // use capitalized keys: Type, DataRevision and Features.
        assertEquals(
            """{"packagesToCheck":[{"type":"TOPO","package_id":"europe","version":3}],""" +
                """"filter":[{"Type":"TOPO","DataRevision":2,"Features":[1]}]}""",
            request.body.readUtf8()
        )
        val file = updates.single().files!!.single()
        assertEquals("europe", updates.single().packageId)
        assertEquals(4, updates.single().version)
        assertEquals("f1", file.fileId)
        assertEquals("abc", file.md5Hash)
        // One repository is kept for the same base URL.
        assertSame(repository, factory.convert(server.url("/maps/").toString()))
    }
}
