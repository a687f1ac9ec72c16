/*
 * Checks that ConnectAPIHelper reads the consent country from the profile location endpoint using
 * the access token the retriever stores. Every request goes through one OkHttpClient. Its
 * interceptor records the original host and then rewrites the URL to the local MockWebServer, so
 * the test can assert both the path served and the host the helper aimed at. The retriever and the
 * service factory share that client and the ErrorParser. The token is saved in a database built
 * from the Robolectric application.
 */
package connectapi

import azurekeyvault.ConsumerCredentialsManagerFactoryImpl
import com.garmin.account.AccessTokenUiModel
import com.garmin.account.AccountManager
import com.garmin.account.ExploreAccountType
import com.garmin.account.TokenAndExpiration
import com.garmin.account.database.DatabaseModule
import com.garmin.account.network.GarminAccountService
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.explore.account.network.connectapi.ConnectAPIService
import com.garmin.network.ErrorParser
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The country of the signed-in user's profile, read for the consent screens. */
@RunWith(RobolectricTestRunner::class)
class ConnectAPIHelperTest {
    /**
     * Started at construction so its host name and port exist when the interceptor rewrites URLs;
     * stop shuts it down after each test.
     */
    private val server = MockWebServer().apply { start() }
    private val parser = ErrorParser.build(emptyList())
    /**
     * Receives, in request order, each request's host before it is rewritten.
     */
    private val hosts = mutableListOf<String>()
    // The profile host is fixed per environment: the calls go to the mock server instead.
    private val client = OkHttpClient.Builder().addInterceptor { chain ->
        hosts += chain.request().url.host
        // Switches the scheme to http as well as the host and port, because MockWebServer serves
        // plain HTTP here.
        val url = chain.request().url.newBuilder().scheme("http").host(server.hostName).port(server.port).build()
        chain.proceed(chain.request().newBuilder().url(url).build())
    }.build()
    private val retriever = AccountManager.ExploreAccessTokenRetriever(
        DatabaseModule.createDatabase(DatabaseModule.createDatabaseFactory(RuntimeEnvironment.getApplication())).accessTokenDao,
        GarminAccountService.GarminAccountServiceProvider(parser, client),
    )
    private val helper = ConnectAPIHelper(retriever, ConsumerCredentialsManagerFactoryImpl(RuntimeEnvironment.getApplication()), ConnectAPIService.ConnectAPIServiceFactory(parser, client))

    @After
    fun stop() = server.shutdown()

    @Test
    fun theProfileCountryComesFromTheAccountTypesServerAndNoneWhileSignedOut() = runBlocking {
        // With no saved token the helper returns null; hosts ends with a single entry below, so
        // this call made no request.
        assertNull(helper.getConsentCountry())
        // Expires one hour (3_600_000 ms) after now.
        val expiry = TokenAndExpiration("access", Date(System.currentTimeMillis() + 3_600_000))
        retriever.saveAccessToken(AccessTokenUiModel(UUID.randomUUID(), expiry, expiry, ExploreAccountType.China))
        // The mock server answers the next request with this body, and the helper returns its
        // countryCode.
        server.enqueue(MockResponse().setBody("""{"countryCode":"CN","countryCodeVerified":true}"""))

        assertEquals("CN", helper.getConsentCountry())
        assertEquals("/userprofile-service/userprofile/location", server.takeRequest().path)
        // A China account sends the call to the CHINA environment's Connect API host, before the
        // interceptor redirects it.
        assertEquals(listOf(java.net.URI(GarminEnvironment.CHINA.hostConnectAPI).host), hosts)
    }
}
