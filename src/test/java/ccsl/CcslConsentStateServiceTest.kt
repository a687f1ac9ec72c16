/*
 * Runs CcslConsentStateService against a MockWebServer through real account, region and token
 * stores. An interceptor points every request at the server. Each call to consent subscribes to
 * the stream again and takes its first value. With no stored token the result is empty and no
 * request is sent. After a token is saved, the first fetch parses the queued JSON, and the second
 * fetch gets a 503 and gives empty again.
 */
package ccsl

import com.garmin.account.AccessTokenUiModel
import com.garmin.account.AccountManager
import com.garmin.account.ExploreAccountType
import com.garmin.account.TokenAndExpiration
import com.garmin.account.database.DatabaseModule
import com.garmin.account.network.GarminAccountService
import com.garmin.account.network.OAuthClientIdDataStore
import com.garmin.explore.account.network.ExploreAccountService
import com.garmin.explore.account.network.alphaapi.AlphaApiDevicesService
import com.garmin.explore.region.network.ExploreRegionService
import com.garmin.explore.region.network.RegionClientConfigurer
import com.garmin.network.ErrorParser
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.Optional
import java.util.UUID
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The signed-in account's location-specific consents, as the main screen reads them. */
@RunWith(RobolectricTestRunner::class)
class CcslConsentStateServiceTest {
    private val server = MockWebServer().apply { start() }
    private val parser = ErrorParser.build(listOf(RegionClientConfigurer()))
    // The region host is fixed per account type: the calls go to the mock server instead.
    private val client = OkHttpClient.Builder().addInterceptor { chain ->
        val url = chain.request().url.newBuilder().scheme("http").host(server.hostName).port(server.port).build()
        chain.proceed(chain.request().newBuilder().url(url).build())
    }.build()
    private val retriever = AccountManager.ExploreAccessTokenRetriever(
        DatabaseModule.createDatabase(DatabaseModule.createDatabaseFactory(RuntimeEnvironment.getApplication())).accessTokenDao,
        GarminAccountService.GarminAccountServiceProvider(parser, client),
    )
    private val service = CcslConsentStateService(
        retriever,
        ExploreRegionService.RegionServiceFactory(parser, client),
        ExploreAccountService.ExploreAccountServiceFactory(parser, client, AlphaApiDevicesService.Factory(parser, client) { "https://alpha.example/" }),
        object : OAuthClientIdDataStore {
            override fun getClientId() = "client"
            override fun getClientSecret() = "secret"
        },
    )

    @After
    fun stop() = server.shutdown()

    /**
     * A fresh subscription each time, so every call sends its own request; subscribeOn moves the
     * work off the test thread while blockingFirst waits for the first value.
     */
    private fun consent() = service.ccslConsentStream().subscribeOn(Schedulers.io()).blockingFirst()

    @Test
    fun theSignedInAccountsConsentsAreFetchedAndAFailureOrNoAccountGivesNone() {
        assertEquals(Optional.empty<Any>(), consent())
        // With no signed-in account the stream gives empty without touching the network.
        assertEquals(0, server.requestCount)

        val customer = UUID.randomUUID()
        // Expires one hour ahead, so the saved token still counts as valid for both fetches.
        val expiry = TokenAndExpiration("access", Date(System.currentTimeMillis() + 3_600_000))
        runBlocking { retriever.saveAccessToken(AccessTokenUiModel(customer, expiry, expiry, ExploreAccountType.Prod)) }
        // Responses are served in order: the JSON goes to the first fetch and the 503 to the
        // second.
        server.enqueue(MockResponse().setBody("""{"Location":"DE","Consents":[]}"""))
        server.enqueue(MockResponse().setResponseCode(503))

        assertEquals("DE", consent().get().location)
        val request = server.takeRequest()
        // The customer id goes in the query as guid, and takeRequest returns the first recorded
        // request.
        assertEquals("/LocationSpecificConsents?guid=$customer", request.path)
        assertEquals("client", request.getHeader("x-garmin-client-id"))
        // A server error ends as an empty value rather than an error on the stream.
        assertEquals(Optional.empty<Any>(), consent())
    }
}
