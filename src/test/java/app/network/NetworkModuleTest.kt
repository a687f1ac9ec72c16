/*
 * Builds the network module's OkHttp client from its HTTP settings, cache settings and core
 * network with a fake account. It points that client, and the services built from it, at a
 * MockWebServer that starts with each instance and shuts down after each test. The client test
 * resolves a vendor host to the mock server and compares the headers of a vendor request and a
 * plain one. Each service test queues responses in order, checks a successful result, then checks
 * what an error status turns into for that service.
 */
package app.network

import com.garmin.account.ExploreAccountType
import com.garmin.explore.account.network.subscriptionapi.SubscriptionApiToken
import com.garmin.explore.sync.RocksteadySyncV2ErrorMessage
import com.garmin.network.AccountInfo
import com.garmin.network.CacheSettingsImpl
import com.garmin.network.ResponseStatus
import com.garmin.zalbenor.exceptions.ZalbeNorNetworkException
import java.net.InetAddress
import java.util.UUID
import kotlinx.coroutines.runBlocking
import okhttp3.Dns
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The network module's client, its shared Moshi and the services it builds, against a mock server. */
@RunWith(RobolectricTestRunner::class)
class NetworkModuleTest {
    private val server = MockWebServer().apply { start() }
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Its display name "token-1" shows up as the bearer token on signed requests.
     */
    private val account = object : AccountInfo {
        override fun getAccountType() = ExploreAccountType.Prod
        override fun getAccountId(): UUID? = null
        override fun getDisplayName() = "token-1"
    }
    /**
     * A single Moshi built with the module's contributors, shared by the subscription and sync
     * service factories.
     */
    private val moshi = ErrorParserFactory.create { NetworkModule.provideNetworkContributors() }.get()
    private val client = NetworkModule.provideHttpClient(
        NetworkModule.provideOkHttpClientFactory(
            context,
            NetworkModule.provideExploreHttpSettings(context, account),
            CacheSettingsImpl(),
            CoreNetworkFactory.provideCoreNetwork(),
        )
    )
    /**
     * Services take the client through a dagger.Lazy; this one always hands back the client above.
     */
    private val lazyClient = dagger.Lazy { client }

    @After
    fun stop() = server.shutdown()

    @Test
    fun theClientSignsOnlyVendorHostsAndNamesTheApp() {
        // The vendor host resolves to the mock server.
        val vendorClient = client.newBuilder().dns(object : Dns {
            // Every host name resolves to the mock server's address, so the vendor URL with the
            // server's port reaches it.
            override fun lookup(hostname: String) = InetAddress.getAllByName(server.hostName).toList()
        }).build()
        server.enqueue(MockResponse())
        server.enqueue(MockResponse())
        vendorClient.newCall(Request.Builder().url("http://tiles.vendorone.example:${server.port}/a").build()).execute().close()
        client.newCall(Request.Builder().url(server.url("/b")).build()).execute().close()

        // The two calls run one after the other, and the server returns requests in arrival order,
        // so the first taken is the vendor call.
        val signed = server.takeRequest()
        val plain = server.takeRequest()
        assertEquals("Bearer token-1", signed.getHeader("Authorization"))
        assertNull(plain.getHeader("Authorization"))
        // The plain request still carries the app's user-agent header and Accept-Language, even
        // without Authorization.
        assertTrue(plain.getHeader("X-Garmin-User-Agent")!!.isNotEmpty())
        assertTrue(plain.getHeader("Accept-Language")!!.isNotEmpty())
    }

    @Test
    fun subscriptionsAreTheDevicesPackagesInForceAndAFailedCallThrows() = runBlocking {
        val token = SubscriptionApiToken { server.url("/").toString() }
        // The base URL is the mock server's root, read through the token's lambda.
        val service = NetworkModule.provideSubscriptionApiServiceFactory(moshi, lazyClient, token).createCachedSuspending()
        server.enqueue(MockResponse().setBody("""[{"Id":"p1","Name":"Plan","SKU":"s","ProductCode":"c","CreatedDate":"2024-01-01"}]"""))
        server.enqueue(MockResponse().setResponseCode(500))

        assertEquals(listOf("p1"), service.getSubscriptions("42").map { it.id })
        // The device id goes into the UnitId query parameter, and in-flight packages are excluded.
        assertEquals("/subscriber/product/package/device?UnitId=42&includeInFlight=false", server.takeRequest().path)
        // The queued 500 surfaces as retrofit2.HttpException rather than an empty list.
        try {
            service.getSubscriptions("42")
            fail("a failed call gave packages")
        } catch (expected: retrofit2.HttpException) {
        }
    }

    @Test
    fun aSyncErrorBodyIsParsedByTheSharedMoshi() = runBlocking {
        val service = NetworkModule.provideSyncServiceFactory(moshi, lazyClient).convert(server.url("/").toString())
        server.enqueue(MockResponse().setResponseCode(400).setBody("""{"Message":"invalid","Entities":[{"FailureCode":3}]}"""))

        // A 400 with a body is not thrown; it comes back as ErrorParsed holding a
        // RocksteadySyncV2ErrorMessage read by the shared Moshi.
        val status = service.getQuickTexts("imei").status as ResponseStatus.ErrorParsed
        val error = status.parsedErrorMessage as RocksteadySyncV2ErrorMessage
        assertEquals("invalid", error.message)
        assertEquals(1, error.entities.size)
    }

    @Test
    fun deviceSettingsOfAnUnknownDeviceAreDeviceNotFound() = runBlocking {
        val service = NetworkModule.provideZalbeNorServiceFactory(lazyClient).convert(server.url("/").toString())
        server.enqueue(MockResponse().setBody("{\"a\":1}"))
        server.enqueue(MockResponse().setResponseCode(404))

        // A successful body is returned as its raw string; the 404 for the second id becomes
        // DeviceNotFound.
        assertEquals("{\"a\":1}", service.getZalbeNor("7"))
        try {
            service.getZalbeNor("8")
            fail("no error for an unknown device")
        } catch (expected: ZalbeNorNetworkException.DeviceNotFound) {
        }
    }
}
